package com.dorveza.dravevan.sync;

import android.content.Context;

import com.dorveza.dravevan.controller.SettingsManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The background sync: a sync fetches the settings, which carry the data versions of the server;
 * the loaders then fetch each data set whose {@link SyncHelper} needs it. The sync runs
 * periodically while the app runs, and on request (a push, a database upgrade).
 */
public class SyncUtils {

    private static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "SyncUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private static ScheduledFuture<?> periodicSync;

    /**
     * Runs a sync every periodSeconds from now on, in place of any periodic sync set up before.
     */
    public static synchronized void setupPeriodicSync(Context context, Long periodSeconds) {
        final Context appContext = context.getApplicationContext();
        if (periodicSync != null) {
            periodicSync.cancel(false);
        }
        periodicSync = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                performSync(false, appContext);
            }
        }, periodSeconds, periodSeconds, TimeUnit.SECONDS);
    }

    /**
     * Sets up the periodic sync with the period of the settings ("sync_period").
     */
    public static void scheduleSync(Context context) {
        setupPeriodicSync(context, SettingsManager.getSyncPeriod(context));
    }

    /**
     * Runs a sync now, in the background.
     *
     * @param isTrigger true when every data set must be fetched again, whatever its version
     */
    public static void requestSync(final boolean isTrigger, Context context) {
        final Context appContext = context.getApplicationContext();
        scheduler.execute(new Runnable() {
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
                new SyncHelper(context, key).setSyncRequired(true);
            }
        }
        new SettingsSyncHelper(context).syncSettings();
    }
}
