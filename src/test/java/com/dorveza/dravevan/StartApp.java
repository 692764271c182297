package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: `mvn -q -B test -Dtest=StartApp`. Launches SplashActivity (the
 * app, TestApplication, has started the backend stand-in), follows the activity it starts, prints the
 * visible texts of each screen, of the dialogs over it and of the opened drawer, and writes
 * target/start/<screen>.png. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, the same as a launch.
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(current, current.getClass().getSimpleName());

        Intent next;
        long waitedMs = 0;
        // This polls in 100 ms steps of looper time, for up to 10 s, until the splash starts its
        // next activity.
        while ((next = shadowOf(current).getNextStartedActivity()) == null && waitedMs < 10_000) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            waitedMs += 100;
        }
        if (next == null) {
            throw new AssertionError(current.getClass().getSimpleName() + " started nothing in 10 s");
        }
        System.out.println("[StartApp] after " + waitedMs + " ms: " + next.getComponent().getShortClassName());

        // The class is taken from the intent, so whichever activity the splash chose is the one
        // followed.
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(nextClass, next).setup().get();
        // Two seconds of looper time let the first requests and dialogs settle before capture.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(current.getWindow().getDecorView(), current.getClass().getSimpleName());

        // a first run shows a dialog over the home page
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, so only those still showing are
            // captured.
            if (dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
            }
        }

        if (current instanceof MainActivity) {
            ((MainActivity) current).drawerLayout.openDrawer(GravityCompat.START, false);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((MainActivity) current).drawerLayout.requestLayout();
            show(current.getWindow().getDecorView(), "MainActivity-drawer");
        }
    }

    static void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), name);
    }

    static void show(android.view.View window, String name) throws Exception {
        // A fixed 480 by 800 layout keeps every screenshot the same size.
        android.view.View decor = Screens.layout(window, 480, 800);
        System.out.println("[StartApp] " + name + " visible texts:");
        for (String line : Screens.visibleTexts(decor)) {
            System.out.println("[StartApp]   " + line);
        }
        // The file is named after the screen, so a later run overwrites it.
        File png = Screens.writePng(Screens.draw(decor), "target/start/" + name + ".png");
        System.out.println("[StartApp] screenshot " + png.getAbsolutePath());
    }
}
