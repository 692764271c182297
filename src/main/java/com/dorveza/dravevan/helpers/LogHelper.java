/*
 * Sends log messages to Android Logcat when debugEnabled is true. Otherwise only error messages go
 * anywhere: the Exception overload records its message and exception in Crashlytics, and the other
 * levels are dropped.
 */
package com.dorveza.dravevan.helpers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.Configuration;

/**
 * Helper class for displaying or sending logs.
 */
public class LogHelper {

    /**
     * Set once when the class loads, from Configuration.isReleaseBuild(). It is public and not
     * final, so any code can switch logging mode later.
     */
    public static boolean debugEnabled = !Configuration.isReleaseBuild();

    public static void verbose(String logTag, String logMsg) {
        if (debugEnabled) {
            Log.v(logTag, logMsg);
        }
    }

    public static void error(String logTag, String logMsg) {
        if (debugEnabled) {
            Log.e(logTag, logMsg);
        } else {
            // Tag and message are joined with no separator, e.g. "Net" and "failed" give
            // "Netfailed".
            Crashlytics.log(logTag + logMsg);
        }
    }

    public static void error(String logTag, String logMsg, Exception e) {
        if (debugEnabled) {
            Log.e(logTag, logMsg, e);
        } else {
            Crashlytics.log(logTag + logMsg);
            Crashlytics.logException(e);
        }
    }

    /**
     * Unlike the Exception overload, this records nothing when debugEnabled is false.
     */
    public static void error(String logTag, String logMsg, Error e) {
        if (debugEnabled) {
            Log.e(logTag, logMsg, e);
        }
    }

    public static void debug(String logTag, String logMsg) {
        if (debugEnabled) {
            Log.d(logTag, logMsg);
        }
    }

    public static void info(String logTag, String logMsg) {
        if (debugEnabled) {
            Log.i(logTag, logMsg);
        }
    }

    public static void warn(String logTag, String logMsg) {
        if (debugEnabled) {
            Log.w(logTag, logMsg);
        }
    }

    //endregion

}
