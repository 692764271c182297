package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps that the area tests share: start from SplashActivity with the stand-in at its seed, pick a
 * locality, open a drawer row, and wait while background work (loaders, HTTP) finishes.
 */
final class Journey {
    private Journey() {}

    /** The activities of the running test, which finish() ends. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** The stand-in, back at its seed. */
    static Backend backend() {
        return Backend.instance();
    }

    /** SplashActivity to MainActivity on a first run (location granted); the first-run dialogs are still up. */
    static MainActivity start() {
        Backend.instance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splashController);
        SplashActivity splash = splashController.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // in front, the activity's window has the focus (text fields, drop-downs)
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        started.add(mainController);
        MainActivity main = mainController.get();
        idle();
        return main;
    }

    /**
     * The end of a test (TestApplication.afterTest): its activities are destroyed, so that loaders and
     * calls still running drop their results instead of delivering them into the next test.
     */
    static void finish() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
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
