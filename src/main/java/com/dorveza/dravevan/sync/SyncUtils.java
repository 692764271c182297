package com.dorveza.dravevan.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorveza.dravevan.controller.SettingsManager;

/**
 * The background sync: a sync fetches the settings, which carry the data versions of the server;
 * the loaders then fetch each data set whose {@link SyncHelper} needs it. The sync runs
 * periodically while the app runs, and on request (a push, a database upgrade). Syncs start on
 * the main thread, where the API client delivers its answers.
 */
public class SyncUtils {

    private static Handler handler;
    private static Runnable periodicSync;

    /**
     * Runs a sync every periodSeconds from now on, in place of any periodic sync set up before.
     */
    public static synchronized void setupPeriodicSync(Context context, Long periodSeconds) {
        // The application context, so the static runnable holds no activity.
        final Context appContext = context.getApplicationContext();
        // Unboxed here, so a null period throws NullPointerException; 21600 seconds gives
        // 21,600,000 ms.
        final long periodMillis = periodSeconds * 1000L;
        if (handler != null) {
            // The old runnable is removed first so only one periodic chain runs.
            handler.removeCallbacks(periodicSync);
        }
        handler = new Handler(Looper.getMainLooper());
        periodicSync = new Runnable() {
            @Override
            public void run() {
                performSync(false, appContext);
                // Reschedules itself; the first sync runs one period after setup, not at once.
                handler.postDelayed(this, periodMillis);
            }
        };
        handler.postDelayed(periodicSync, periodMillis);
    }

    /**
     * Sets up the periodic sync with the period of the settings ("sync_period").
     */
    public static void scheduleSync(Context context) {
        setupPeriodicSync(context, SettingsManager.getSyncPeriod(context));
    }

    /**
     * Runs a sync soon, on the main thread.
     *
     * @param isTrigger true when every data set must be fetched again, whatever its version
     */
    public static void requestSync(final boolean isTrigger, Context context) {
        final Context appContext = context.getApplicationContext();
        // Posted even from the main thread, so the sync runs after the caller returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                performSync(isTrigger, appContext);
            }
        });
    }

    /**
     * Syncs the settings; with isTrigger set, every data set is first marked as needing a sync.
     */
    public static void performSync(boolean isTrigger, Context context) {
        if (isTrigger) {
            for (SyncKeys key : SyncKeys.values()) {
                // Marked before the settings call, so the loaders acting on its answer see every
                // data set as needing a sync.
                new SyncHelper(context, key).setSyncRequired(true);
            }
        }
        new SettingsSyncHelper(context).syncSettings();
    }
}
