/*
 * A ProgressBar subclass that keeps the Context it was built with; each constructor forwards to
 * the matching ProgressBar constructor.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
	private Context context;

	public CustomProgressBar(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
}
