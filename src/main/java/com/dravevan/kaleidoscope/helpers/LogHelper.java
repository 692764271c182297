package com.dravevan.kaleidoscope.helpers;

import android.util.Log;

import org.json.JSONObject;

public class LogHelper {

	public static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logInfo(String tag, JSONObject message) {
		// Logs the compact JSON text at info level.
		logInfo(tag, message.toString());
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}
}
