/*
 * A CheckBox drawn only by its custom_checkbox background: the button drawable is replaced by an
 * empty StateListDrawable and the text uses the body regular font. It is made non-clickable, so
 * touching the view itself does not toggle it.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ionicframework.mychef720363.R;

public class CustomCheckBox extends CheckBox {

    private static String TAG = "CustomButton";

    public CustomCheckBox(Context context) {
        super(context);
        setupView();
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        setTypeface(getNormalFont());
        setBackgroundResource(R.drawable.custom_checkbox);
        setButtonDrawable(new StateListDrawable());
        setClickable(false);
    }


    private Typeface getNormalFont() {
        return FontCache.getBodyRegular(getContext());
    }

}
