package com.dravevan.kaleidoscope.metrics;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

	private String id;
	private JSONObject data;

	public Event(String name, JSONObject properties) {
		// The same random id is the row key and the "id" inside the data.
		id = UUID.randomUUID().toString();
		data = new JSONObject();
		try {
			data.put("id", id);
			data.put("name", name);
			data.put("timestamp", System.currentTimeMillis());
			// Null properties are stored as an empty object.
			data.put("properties", properties != null ? properties : new JSONObject());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	Event(JSONObject data) {
		this.data = data;
		// Rebuilds a stored event; data without "id" gives a null id.
		this.id = data.optString("id", null);
	}

	public String getId() {
		return id;
	}

	public JSONObject getData() {
		return data;
	}
}
