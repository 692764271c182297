package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps that the area tests share: start from SplashActivity with the stand-in at its seed, pick a
 * locality, open a drawer row, and wait while background work (loaders, HTTP) finishes.
 */
final class Journey {
    private Journey() {}

    /** The stand-in, back at its seed. */
    static Backend backend() {
        return Backend.instance();
    }

    /** SplashActivity to MainActivity on a first run (location granted); the first-run dialogs are still up. */
    static MainActivity start() {
        Backend.instance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Declines the location settings dialog and opens the locality search from the home page. */
    static void openLocalitySearch(MainActivity main) {
        Dialog settings = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserPermissionDialog && dialog.isShowing()) {
                settings = dialog;
            }
        }
        assertNotNull(settings);
        settings.findViewById(R.id.btn_permission_negative).performClick();
        idle();
        main.findViewById(R.id.btn_error_hollow).performClick();
        idle();
    }

    /** Types the name into the locality search. */
    static void typeLocality(MainActivity main, String name) {
        find(main.findViewById(R.id.locality_search_bar), EditText.class).setText(name);
    }

    /** Start, locality search, the first locality for the name: the home page shows its tabs. */
    static MainActivity startAt(String locality) {
        MainActivity main = start();
        openLocalitySearch(main);
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, locality);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Dishes"));
        return main;
    }

    /** Opens the drawer row with this title. */
    static void drawer(MainActivity main, String title) {
        ListView rows = main.findViewById(R.id.lv_navigation_drawer);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof NavigationDrawerFragment.NavigationResource
                    && title.equals(((NavigationDrawerFragment.NavigationResource) row).getTitle())) {
                shadowOf(rows).performItemClick(i);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** A push as the Parse library delivers it: its RECEIVE broadcast, the payload under "com.parse.Data". */
    static void push(String channel, JSONObject data) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Channel", channel).putExtra("com.parse.Data", data.toString()));
        idle();
    }

    /**
     * Signs the phone's user in at the stand-in (login, then the code of its SMS) and hands the
     * session it issued to the app's SessionManager: the interim step until sign-in runs through the
     * login screens.
     */
    static void handSession(String name, String phone, String email) throws Exception {
        JSONObject login = post("/user/api/v1/login_with_sms",
                new JSONObject().put("name", name).put("phone_number", phone).put("email", email));
        JSONObject verified = post("/user/api/v1/login_with_sms/verify", new JSONObject()
                .put("pre_token", login.getString("pre_token")).put("post_token", backend().lastCode(phone)));
        JSONObject profile = verified.getJSONObject("profile");
        SessionManager session = SessionManager.getInstance();
        session.saveSession(login.getString("pre_token"), profile.getString("id"), false, true, login.getString("sms_login_id"));
        session.startSession(verified.getString("session_token"));
        session.saveUser(User.fromJson(profile), profile.getString("id"), false);
    }

    /** A POST of the JSON body to the stand-in, as another client would send it: the answer. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(Backend.SETTING) + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper while background work (filters, loaders, HTTP) finishes. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews, depth-first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
