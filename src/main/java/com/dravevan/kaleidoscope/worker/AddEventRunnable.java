/*
 * Builds an Event from a name and JSON data, passes it to EventDecorator, logs the resulting data
 * and saves the event through EventDao. As a SafeRunnable, any exception along the way is
 * swallowed and the event is not saved.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.helpers.LogHelper;
import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.EventDecorator;

import org.json.JSONObject;

public class AddEventRunnable extends SafeRunnable {

	private String eventName;
	private JSONObject eventData;
	private Context context;

	public AddEventRunnable(Context context, String eventName, JSONObject eventData) {
		this.eventName = eventName;
		this.eventData = eventData;
		this.context = context;
	}

	@Override
	public void doWork() {
		Event event = new Event(eventName, eventData);
		EventDecorator eventDecorator = new EventDecorator(context);
		// Decoration runs before save, so the stored event includes whatever the decorator adds.
		eventDecorator.decorate(event);
		LogHelper.logDebug("AddEventRunnable", event.getData().toString());
		EventDao dao = new EventDao(context);
		dao.save(event);
	}
}
