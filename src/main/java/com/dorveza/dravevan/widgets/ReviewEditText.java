/*
 * A CustomEditText variant that overrides initView to set up its own text paint, with the
 * c_edit_text color, antialiasing, the semibold font and the app_font_4 size, and a new bounds
 * rectangle. Its three constructors pass their arguments straight to the parent.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ionicframework.mychef720363.R;

public class ReviewEditText extends CustomEditText {

    public ReviewEditText(Context context) {
        super(context);
    }

    public ReviewEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ReviewEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    void initView() {
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.c_edit_text));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(getSemiBoldFont());
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_font_4));
        textBounds = new Rect();
    }

}
