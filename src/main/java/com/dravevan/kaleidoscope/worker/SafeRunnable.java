/*
 * Runs doWork and silently discards any Exception it throws; an Error still propagates.
 */
package com.dravevan.kaleidoscope.worker;

public abstract class SafeRunnable implements Runnable {

	@Override
	public void run() {
		try {
			doWork();
		}
		catch (Exception ignored) {

		}
	}

	public abstract void doWork();

}
