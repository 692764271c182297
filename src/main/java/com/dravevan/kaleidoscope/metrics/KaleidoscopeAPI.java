package com.dravevan.kaleidoscope.metrics;

import android.content.Context;

import com.dravevan.kaleidoscope.worker.AddEventRunnable;
import com.dravevan.kaleidoscope.worker.PersistSuperPropertyRunnable;
import com.dravevan.kaleidoscope.worker.RunnableExecutor;
import com.dravevan.kaleidoscope.worker.UploadAllRunnable;
import com.dravevan.kaleidoscope.worker.UploadDeciderRunnable;

import org.json.JSONObject;

public class KaleidoscopeAPI {

	private static KaleidoscopeAPI instance;
	private Context context;

	public static synchronized KaleidoscopeAPI init(Context context, Config.Server server, String accessKey) {
		Config.server = server;
		Config.accessKey = accessKey;
		if (instance == null) {
			instance = new KaleidoscopeAPI();
		}
		// The application context keeps no activity alive; a second init keeps the instance but
		// replaces server, key and context.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void noop() {
	}

	public void track(String eventName, JSONObject eventData) {
		RunnableExecutor.execute(new AddEventRunnable(context, eventName, eventData), RunnableExecutor.RunnableType.DATABASE_UPDATE);
		// Every tracked event is followed by an upload decision.
		uploadAfterPendingWrites(new UploadDeciderRunnable(context));
	}

	public void flush() {
		uploadAfterPendingWrites(new UploadAllRunnable(context));
	}

	public void addSuperProperty(String key, String value) {
		persistSuperProperty(PersistSuperPropertyRunnable.Mode.ADD, key, value);
	}

	public void removeSuperProperty(String key) {
		// REMOVE carries no value.
		persistSuperProperty(PersistSuperPropertyRunnable.Mode.REMOVE, key, null);
	}

	public void setSessionId(String sessionId) {
		// Session, locality and page are ordinary super properties under fixed keys.
		addSuperProperty("session_id", sessionId);
	}

	public void setSessionLocality(String localityId) {
		addSuperProperty("locality_id", localityId);
	}

	public void setCurrentPage(String page) {
		addSuperProperty("current_page", page);
	}

	private void persistSuperProperty(PersistSuperPropertyRunnable.Mode mode, String key, String value) {
		PersistSuperPropertyRunnable runnable = new PersistSuperPropertyRunnable(context);
		runnable.setMode(mode);
		runnable.setKey(key);
		runnable.setValue(value);
		// Property writes go to the same queue as event writes.
		RunnableExecutor.execute(runnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
	}

	/**
	 * Queues the upload once the events and properties queued before it are stored.
	 */
	private void uploadAfterPendingWrites(final Runnable upload) {
		RunnableExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The upload itself runs on the network queue, apart from the writes.
				RunnableExecutor.execute(upload, RunnableExecutor.RunnableType.NETWORK_UPLOAD);
			}
		}, RunnableExecutor.RunnableType.DATABASE_UPDATE);
	}
}
