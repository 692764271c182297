/*
 * Applies a single add or remove of an external super property, configured through setters after
 * construction. setMode and setKey, and for ADD also setValue, must be called before it runs. When
 * the mode is null, the key is null, or the mode is ADD with a null value, doWork does nothing.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.SuperProperty;

public class PersistSuperPropertyRunnable extends SafeRunnable {

	private Context context;
	private Mode mode;
	private String key;
	private Object value;

	public enum Mode {
		ADD,
		REMOVE
	}

	public PersistSuperPropertyRunnable(Context context) {
		this.context = context;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public void doWork() {
		if (mode != null) {
			if (mode == Mode.ADD) {
				if (key != null && value != null) {
					SuperProperty.getInstance(context).putExternalProperty(key, value);
				}
			}

			if (mode == Mode.REMOVE) {
				if (key != null) {
					SuperProperty.getInstance(context).removeExternalProperty(key);
				}
			}
		}
	}
}
