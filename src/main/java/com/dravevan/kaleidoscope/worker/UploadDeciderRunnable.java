/*
 * Decides whether to run an upload pass now, and if so runs UploadAllRunnable inline on the
 * current thread.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.SuperProperty;

public class UploadDeciderRunnable extends SafeRunnable {

	private Context context;

	public UploadDeciderRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void doWork() {
		EventDao eventDao = new EventDao(context);
		int numEvents = eventDao.count();
		SuperProperty superProperty = SuperProperty.getInstance(context);
		boolean uploadBasedOnNumber = (numEvents > 5);
		// For example, 6 stored events always upload. With 3 events, an upload 40000 ms after the
		// last one goes ahead, while one at 20000 ms waits; with 0 events, nothing uploads.
		boolean uploadBasedOnTime = numEvents > 0 && System.currentTimeMillis() - superProperty.getLastUploadedAt() > 30000;
		if (uploadBasedOnNumber | uploadBasedOnTime) {
			new UploadAllRunnable(context).run();
		}
	}
}
