/*
 * An EditText with a body or header typeface, optional left icons that swap on focus, a hint
 * painted beside the left icon while the field is empty, and an error colour with a shake.
 * applyAttributes reads the styleable values first, then initView sets the background and builds
 * the hint paint; onDraw relies on both. showError and clearError switch between the error and
 * default colours, and any text change restores the default colour.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ionicframework.mychef720363.R;

public class CustomEditText extends EditText {

    /**
     * Either icon may be null when its attribute is absent, which leaves no left icon for that
     * focus state.
     */
    private Drawable unfocusedIcon, focusedIcon;
    private int defaultTextColor, errorTextColor;
    private static String TAG = "CustomEditText";
    TextPaint textPaint;
    Rect textBounds;
    /**
     * This hint is painted in onDraw instead of the built-in hint, and only when a left icon is
     * present.
     */
    private String hint;

    /**
     * This constructor skips applyAttributes and initView, so hint stays null and onDraw never
     * uses the unset textPaint.
     */
    public CustomEditText(Context context) {
        super(context);
        setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        initView();

    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
        initView();
    }

    void initView() {

        // Padding is read before setBackgroundResource because a new background can replace the
        // padding with its own.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        setBackgroundResource(R.drawable.selector_edittext_border_color);
        setPadding(left, top, right, bottom);
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.c_edit_text));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(getSemiBoldFont());
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_font_4));
        textBounds = new Rect();

    }

    // 0 = regular, 1 = semi bold
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs,
                com.dorveza.dravevan.R.styleable.CustomEditText, 0, 0);

        try {
            int font = attributeArray.getInteger(2, 0);
            // Reads index 7; when it is false or absent, the no-suggestions flag is added to the
            // input type.
            boolean isSuggestions = attributeArray.getBoolean(7, false);
            unfocusedIcon = attributeArray.getDrawable(1);
            focusedIcon = attributeArray.getDrawable(5);
            hint = attributeArray.getString(6);
            // Without this attribute the current text colour is kept as the default colour.
            defaultTextColor = attributeArray.getColor(0, getCurrentTextColor());
            errorTextColor = getResources().getColor(R.color.c_edit_text_error);

            switch (font) {
                case 0:
                    setTypeface(getNormalFont());
                    break;
                case 1:
                    setTypeface(getSemiBoldFont());
                    break;
                case 2:
                    setTypeface(getRegularHeaderFont());
                    break;
                case 3:
                    setTypeface(getMediumHeaderFont());
                    break;
            }
            if (!isSuggestions) {
                setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        } finally {
            attributeArray.recycle();
        }
    }

    private Typeface getNormalFont() {
        return FontCache.getBodyRegular(getContext());
    }

    protected Typeface getSemiBoldFont() {
        return FontCache.getBodySemibold(getContext());
    }

    private Typeface getRegularHeaderFont() {
        return FontCache.getHeaderRegular(getContext());
    }

    private Typeface getMediumHeaderFont() {
        return FontCache.getHeaderMedium(getContext());
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The icon is set before calling super on every focus change; when both icons are null,
        // the left drawable is removed.
        setCompoundDrawablesWithIntrinsicBounds(focused ? focusedIcon : unfocusedIcon, null, null, null);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawable = getCompoundDrawables();
        Drawable drawableLeft = drawable[0];

        int left = 0, bottom = 0;
        int iconWidth = 0;
        // Draws the hint text beside the left icon
        if (hint != null && drawableLeft != null && getText().length() == 0) {
            iconWidth = drawableLeft.getIntrinsicWidth();
            bottom = getPaddingBottom();
            left = getPaddingLeft();
            // For example, a left padding of 16px, a 24px icon and an 8px margin put the hint at x
            // = 48.
            int x = left + iconWidth + getResources().getDimensionPixelSize(R.dimen.d_margin_text_icon);
            textPaint.getTextBounds(hint, 0, hint.length(), textBounds);
            float textWidth = textPaint.measureText(hint);

            // The baseline is at half the canvas height; below Lollipop it moves down by half the
            // measured text height.
            int y = (canvas.getHeight() / 2);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                y = y + textBounds.height() / 2;
            }
            canvas.drawText(hint, x, y, textPaint);
        }

        // The hint is painted before super.onDraw, so the text and icons are drawn over it.
        super.onDraw(canvas);
    }

    public void showError() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_invalid);
        startAnimation(shakeAnimation);
        // The error colour stays until clearError is called or the text next changes.
        setTextColor(errorTextColor);

    }

    public void clearError() {
        setTextColor(defaultTextColor);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // defaultTextColor is still 0 when the superclass constructor sets the initial text, and
        // it stays 0 with the one-argument constructor; in both cases the colour is not reset.
        if (defaultTextColor != 0) {
            setTextColor(defaultTextColor);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public boolean isEmpty() {
        // Text made only of whitespace counts as empty; "  ", for example, returns true.
        return getText().toString().trim().length() == 0;
    }

}
