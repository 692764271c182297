/*
 * Uploads a fixed list of stored events in one POST to the server's /v1/publish path, then deletes
 * them locally once the request succeeds. upload() does nothing when offline or when the list is
 * empty. Otherwise it wraps each event's data as {"payload":{"events":[...]}} and hands it to
 * WebRequestHelper, with this object as the ResponseProcessor. onSuccess records 200 for
 * isUploadSuccessful(), and onFailure falls back to the base retry. An exception while building
 * the request is printed, and uploadStatus stays 0.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.helpers.LogHelper;
import com.dravevan.kaleidoscope.metrics.Config;
import com.dravevan.kaleidoscope.metrics.DatabaseManager;
import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.networking.Response;
import com.dravevan.kaleidoscope.networking.ResponseProcessor;
import com.dravevan.kaleidoscope.networking.WebRequestHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploadWorker extends BaseUploadWorker implements ResponseProcessor {

	private List<Event> events;
	/**
	 * Starts at 0 and is only ever set to 200 in onSuccess; it is never reset, so once success is
	 * reported it stays reported for this instance.
	 */
	private int uploadStatus = 0;

	public boolean isUploadSuccessful() {
		return uploadStatus == 200;
	}

	@Override
	public void upload() {
		try {
			if (!isNetworkAvailable()) {
				LogHelper.logInfo("EventUploadWorker", "Device is offline. Not going to upload events");
				return;
			}

			if (events == null || events.isEmpty()) {
				LogHelper.logInfo("EventUploadWorker", "No events to upload");
				return;
			}

			LogHelper.logInfo("EventUploadWorker", "Number of events to be uploaded: " + events.size());
			String url = String.format("%s/v1/publish", Config.server.baseUrl);
			JSONObject payload = new JSONObject();
			JSONArray eventDataArray = new JSONArray();
			for (Event e : events) {
				eventDataArray.put(e.getData());
			}

			JSONObject eventsObject = new JSONObject().put("events", eventDataArray);
			payload.put("payload", eventsObject);
			LogHelper.logInfo("EventUploadWorker", payload);
			WebRequestHelper webRequestHelper = new WebRequestHelper(url, this);
			webRequestHelper.setRequestType(WebRequestHelper.RequestType.POST);
			webRequestHelper.setPayload(payload);
			webRequestHelper.execute();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	public EventUploadWorker(Context context, List<Event> events) {
		super(context);
		this.events = events;
	}

	@Override
	public void onSuccess(Response response) {
		LogHelper.logInfo("EventUploadWorker", "API status: " + response.statusCode);
		// The success flag is set to 200 whatever response.statusCode holds; the code itself is
		// only logged.
		uploadStatus = 200;
		DatabaseManager db = DatabaseManager.getInstance(context);
		for (Event e : events) {
			String id = e.getId();
			// Events without an id are skipped, because there is nothing to pass to delete.
			if (id != null) {
				db.delete(id);
			}
		}
	}

	@Override
	public void onFailure(Response response) {
		LogHelper.logInfo("EventUploadWorker", "API status: " + response.statusCode);
		super.onFailure(response);
	}

	@Override
	public void doWork() {
		upload();
	}
}
