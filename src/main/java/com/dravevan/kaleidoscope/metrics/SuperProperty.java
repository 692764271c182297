package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperProperty {

	private static final String PREFERENCES = "kaleidoscope";
	private static final String KEY_PROPERTIES = "super_properties";
	private static final String KEY_LAST_UPLOADED_AT = "last_uploaded_at";

	private static SuperProperty instance;
	private Context context;
	private SharedPreferences preferences;
	private JSONObject properties;

	public static synchronized SuperProperty getInstance(Context context) {
		Context applicationContext = context.getApplicationContext();
		// One instance per application context, like DatabaseManager.
		if (instance == null || instance.context != applicationContext) {
			instance = new SuperProperty(applicationContext);
		}
		return instance;
	}

	private SuperProperty(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		try {
			// Starts from the stored properties; missing ones give an empty object.
			properties = new JSONObject(preferences.getString(KEY_PROPERTIES, "{}"));
		}
		catch (JSONException e) {
			// An unreadable stored value is dropped and the properties start empty.
			properties = new JSONObject();
		}
	}

	public synchronized void putExternalProperty(String key, Object value) {
		try {
			// A null value removes the key from the properties.
			properties.put(key, value);
			save();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeExternalProperty(String key) {
		properties.remove(key);
		// Every change is written back; apply writes to disk in the background.
		save();
	}

	public synchronized JSONObject getProperties() throws JSONException {
		// A copy made through the JSON text, so callers cannot change the stored properties.
		return new JSONObject(properties.toString());
	}

	public long getLastUploadedAt() {
		// 0 until the first upload is recorded.
		return preferences.getLong(KEY_LAST_UPLOADED_AT, 0);
	}

	public void setLastUploadedAt(long lastUploadedAt) {
		preferences.edit().putLong(KEY_LAST_UPLOADED_AT, lastUploadedAt).apply();
	}

	private void save() {
		preferences.edit().putString(KEY_PROPERTIES, properties.toString()).apply();
	}
}
