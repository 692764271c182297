/*
 * An ImageButton that applies the white oval selector background whenever it is built with
 * attributes; the context-only constructor keeps the default background.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.ionicframework.mychef720363.R;

public class CustomImageButton extends ImageButton{

	public CustomImageButton(Context context) {
		super(context);
	}
	
	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setBackgroundResource(R.drawable.selector_white_background_oval);
	}
	
	/**
	 * The given defStyle is ignored and 0 is passed on instead.
	 */
	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		setBackgroundResource(R.drawable.selector_white_background_oval);
	}
}
