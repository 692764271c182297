/*
 * Sends stored events in repeated batches on the current thread, each batch being whatever
 * EventDao.getAll returns at that moment. Only a successful batch records the upload time and
 * continues the loop; an empty store or a failed batch ends it.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.SuperProperty;

import java.util.List;

public class UploadAllRunnable extends SafeRunnable {

	private Context context;

	public UploadAllRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void doWork() {
		// The loop is capped at 50 batches, so it ends even if successful batches keep finding
		// events.
		for (int i = 0; i < 50; i++) {
			boolean hasMoreToUpload = uploadBatch();
			if (!hasMoreToUpload) {
				break;
			}
		}
	}

	private boolean uploadBatch() {
		boolean shouldContinue = false;
		// The time is taken before the upload, so the recorded value marks when this batch
		// started.
		long now = System.currentTimeMillis();
		EventDao eventDao = new EventDao(context);
		List<Event> events = eventDao.getAll();
		if (!events.isEmpty()) {
			EventUploadWorker eventUploadWorker = new EventUploadWorker(context, events);
			eventUploadWorker.run();
			if (eventUploadWorker.isUploadSuccessful()) {
				SuperProperty superProperty = SuperProperty.getInstance(context);
				superProperty.setLastUploadedAt(now);
				// keep going while batches upload successfully
				shouldContinue = true;
			}
		}

		return shouldContinue;
	}
}
