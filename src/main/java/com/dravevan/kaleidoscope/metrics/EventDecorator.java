package com.dravevan.kaleidoscope.metrics;

import android.content.Context;

import org.json.JSONException;

public class EventDecorator {

	private Context context;

	public EventDecorator(Context context) {
		this.context = context;
	}

	/**
	 * Adds the super properties (user, session, locality and current page) as they stand now.
	 */
	public void decorate(Event event) {
		try {
			// getProperties hands out a copy, so later property changes leave this event
			// unchanged.
			event.getData().put("super_properties", SuperProperty.getInstance(context).getProperties());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
