package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash-reporting service,
 * which no registry serves. It reports nothing: the breadcrumbs and the caught exceptions the app
 * hands to it go to the device log.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }
}
