/*
 * A CheckBox styled as a radio option with the regular body font and a selector background. Its
 * box is hidden behind an empty button drawable and it does not toggle itself when tapped.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ionicframework.mychef720363.R;

public class CustomRadioButton extends CheckBox {
	private static String TAG = "CustomRadioButton";
	
	public CustomRadioButton(Context context) {
		super(context);
		applyStyle();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}
	
	public void applyStyle(){
		setTypeface(getNormalFont());
		setBackgroundResource(R.drawable.selector_radiobutton);
		// An empty StateListDrawable draws nothing, so only the background selector shows the
		// state.
		setButtonDrawable(new StateListDrawable());
		// Not being clickable, a tap does not toggle it, so the checked state has to be set in
		// code.
		setClickable(false);
	}
	
	private Typeface getNormalFont(){
		return FontCache.getBodyRegular(getContext());
	}
}
