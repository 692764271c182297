package com.dorveza.dravevan;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.payment.TOWalletManager;

/**
 * Application class: runs the app-wide initialisers once per process and keeps the process-wide
 * flags read by the API client and the activities.
 */
public class GlobalApplication extends Application {

    /**
     * Sent with every API request as app_version.
     */
    public static String versionName;
    /**
     * Screen density (1.0 for mdpi, 2.0 for xhdpi).
     */
    public static float density;
    /**
     * Set on logout and on a rejected login code, cleared on a verified login. While set, a 401
     * answer does not log the user out again, and MainActivity shows the signed out toast once.
     */
    public static boolean debugMode = false;
    /**
     * True while MainActivity is resumed.
     */
    private static boolean active = false;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // versionName stays null if the package lookup fails.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, 1.0 on mdpi and 2.0 on xhdpi.
        density = getResources().getDisplayMetrics().density;
        refWatcher = new RefWatcher();

        // The database comes first: the session and the settings read from it.
        DatabaseManager.initialize(this);
        SessionManager.init(this);
        SettingsManager.init(this);
        ReferralInfoManager.initialize(this);
        TOWalletManager.init(this);
        ImageHelper.getInstance().init(this);
        // Runs last, after the session and settings it may read are ready.
        ParseHelper.initParse(this, null);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        GlobalApplication.debugMode = debugMode;
    }

    public static void markActive() {
        active = true;
    }

    public static void markInactive() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Throws ClassCastException unless the application context is a GlobalApplication.
        return ((GlobalApplication) context.getApplicationContext()).refWatcher;
    }

    /**
     * Leak watcher of a release build: the leak analysis is not part of the shipped app, so
     * watching a destroyed object records nothing.
     */
    public static class RefWatcher {
        /**
         * Does nothing, so callers may watch any object.
         */
        public void watch(Object watchedReference) {
        }
    }
}
