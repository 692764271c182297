/*
 * Shared base for upload workers that checks connectivity and retries a failed upload after a
 * short pause, with a retry count kept per instance.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevan.kaleidoscope.networking.Response;

public abstract class BaseUploadWorker extends SafeRunnable {

	protected Context context;
	private int retryCount = 0;

	public abstract void upload();

	public BaseUploadWorker(Context context) {
		this.context = context;
	}
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A null NetworkInfo means no active network; a SecurityException is treated as
			// offline rather than thrown.
			return networkInfo != null && networkInfo.isConnectedOrConnecting();
		}
		catch (SecurityException e) {
			return false;
		}
	}

	public void onFailure(Response response) {
		// The first failure makes the count 1 and the second makes it 2, and both of these retry;
		// the third makes it 3 and stops, so there are at most three attempts.
		retryCount++;
		if (retryCount < 3) {
			try {
				Thread.sleep(250);
				upload();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
