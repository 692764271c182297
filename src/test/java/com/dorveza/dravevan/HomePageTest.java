package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start and the locality search: SplashActivity leads to MainActivity, whose home page asks for a
 * locality; a name typed in the search brings the stand-in's localities, and the one picked shows the
 * tabs the stand-in gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private MainActivity main;

    @Test
    public void localityPickedInTheSearchShowsItsTabs() {
        startAtTheLocalitySearch();

        // a name that matches nothing: no locality, and the search says so
        ListView results = main.findViewById(R.id.locality_listview);
        type("Zzyzx");
        waitFor(() -> main.findViewById(R.id.erl_error).isShown());
        assertEquals(0, results.getAdapter().getCount());

        type("Kora");
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);

        View home = main.findViewById(R.id.content_main);
        waitFor(() -> texts(home).contains("Dishes"));
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Restaurants", "Dishes", "Homemade")));
        // the stand-in gives Homemade as INACTIVE for Koramangala: its tab is shown disabled
        assertFalse(((View) findText(home, "Homemade").getParent()).isEnabled());
        assertTrue(((View) findText(home, "Dishes").getParent()).isEnabled());
    }

    /** Starts the app, declines the location settings and opens the locality search. */
    private void startAtTheLocalitySearch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();

        Dialog settings = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserPermissionDialog && dialog.isShowing()) {
                settings = dialog;
            }
        }
        assertNotNull(settings);
        settings.findViewById(R.id.btn_permission_negative).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.btn_error_hollow).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void type(String name) {
        find(main.findViewById(R.id.locality_search_bar), EditText.class).setText(name);
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    private static TextView findText(View view, String text) {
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

    private static List<String> texts(View view) {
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

    /** Runs the main looper while background work (filters, loaders, HTTP) finishes. */
    private static void waitFor(BooleanSupplier condition) {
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
}
