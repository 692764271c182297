/*
 * Sets up an AutoCompleteTextView from styled attributes: a font choice, a focus tint, focused and
 * unfocused start icons, an optional prefix string and a valid text color. When focus changes, the
 * left compound drawable is swapped and the background is tinted. onDraw paints the prefix just
 * right of that drawable, before the normal text is drawn. showError shakes the field and switches
 * to the error color, and the next text change restores the valid color. Constructors with an
 * AttributeSet run readAttributes before init; the context-only constructor does neither, so no
 * prefix is ever drawn there.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.ionicframework.mychef720363.R;

public class CustomEditTextAutoCompleteTextView extends AutoCompleteTextView {
	private static String TAG = "CustomEditTextAutoCompleteTextView";

	/**
	 * Chosen in onFocusChanged by focus state; either one is null when its attribute is absent,
	 * and then the field shows no left drawable.
	 */
	private Drawable focusedDrawable;
	private Drawable unfocusedDrawable;

	/**
	 * Drawn only when it is non-null and a left compound drawable is present at draw time.
	 */
	private String prefixText;
	/**
	 * Defaults to the app key color when the attribute is missing.
	 */
	private int focusedTintColor;
	/**
	 * Built in init and used only by onDraw to paint the prefix.
	 */
	TextPaint textPaint;
	Rect textBounds;

	/**
	 * A value of 0 turns off the color reset in onTextChanged, and the field also holds 0 until
	 * readAttributes sets it.
	 */
	private int validTextColor;
	private int errorTextColor;

	public CustomEditTextAutoCompleteTextView(Context context) {
		super(context);
		// Suggestions are always disabled here; the attribute path disables them only when
		// auto-completion is not allowed.
		setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		// Padding is saved first because setting a background resource can replace the padding
		// with the drawable's own, so it is put back afterwards.
		int paddingleft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		
		setBackgroundResource(R.drawable.selector_edittext_border_color);
		
		setPadding(paddingleft, paddingTop, paddingRight, paddingBottom);
	}

	public CustomEditTextAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init();
	}

	public CustomEditTextAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		init();
	}

	/**
	 * Re-applies the border selector while keeping the current padding, then prepares the prefix
	 * paint with the edit-text color, the semibold body font and the app_font_4 size.
	 */
	void init() {
		int paddingleft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		
		setBackgroundResource(R.drawable.selector_edittext_border_color);
		
		setPadding(paddingleft, paddingTop, paddingRight, paddingBottom);
		
		textPaint = new TextPaint();
		textPaint.setColor(getResources().getColor(R.color.c_edit_text));
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(getSemiBoldFont());
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_font_4));
		textBounds = new Rect();
	}

	/**
	 * Reads the custom attributes and applies the font and input type.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// The default style attribute and resource are both 0, so values come only from the XML
		// attributes and the theme; the numeric indices below are positions in the CustomEditText
		// styleable.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				com.dorveza.dravevan.R.styleable.CustomEditText, 0, 0);

		boolean allowAutoCompletion = false;
		int fontType = 0;
		try {
			// get the text and colors specified using the names in attrs.xml
			fontType = ta.getInteger(3, 0);
			allowAutoCompletion = ta.getBoolean(7, false);
			focusedTintColor = ta.getColor(4,
					getResources().getColor(R.color.app_key_color));
			unfocusedDrawable = ta.getDrawable(1);
			focusedDrawable = ta.getDrawable(5);
			prefixText = ta.getString(6);
			// Without this attribute the current text color is kept as the valid color.
			validTextColor = ta.getColor(0, getCurrentTextColor());
		} finally {
			// Recycling in finally returns the TypedArray even if a getter throws.
			ta.recycle();
		}

		// default to c_edit_text_error
		errorTextColor = getResources().getColor(R.color.c_edit_text_error);
		// A fontType outside 0–3 keeps the typeface the superclass already set.
		switch (fontType) {
		// body fonts
		case 0:
			setTypeface(getNormalFont());
			break;
		case 1:
			setTypeface(getSemiBoldFont());
			break;
		// header fonts
		case 2:
			setTypeface(getRegularHeaderFont());
			break;
		case 3:
			setTypeface(getMediumHeaderFont());
			break;
		}
		// OR-ing keeps the existing input-type bits and only adds the no-suggestions flag.
		if (!allowAutoCompletion) {
			setInputType(getInputType()
					| EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	private Typeface getNormalFont() {
		return FontCache.getBodyRegular(getContext());
	}

	private Typeface getSemiBoldFont() {
		return FontCache.getBodySemibold(getContext());
	}

	private Typeface getRegularHeaderFont() {
		return FontCache.getHeaderRegular(getContext());
	}

	private Typeface getMediumHeaderFont() {
		return FontCache.getHeaderMedium(getContext());
	}

	/**
	 * SRC_ATOP tints only the non-transparent pixels of the background; with no background the
	 * call does nothing.
	 */
	public void setBackgroundTint(int color) {
		Drawable background = getBackground();
		if (background != null) {
			background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			invalidate();
		}
	}

	@Override
	protected void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		// Losing focus applies color 0, which under SRC_ATOP leaves the background looking
		// untinted.
		int color = (!hasFocus) ? 0 : focusedTintColor;
		Drawable drawable = !hasFocus ? unfocusedDrawable : focusedDrawable;
		setBackgroundTint(color);
		// Replaces the left drawable and clears the top, right and bottom ones.
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 of getCompoundDrawables is the left drawable, set by onFocusChanged.
		Drawable drawable = getCompoundDrawables()[0];
		if (prefixText != null && drawable != null) {
			int drawableWidth = drawable.getIntrinsicWidth();
			int paddingBottom = getPaddingBottom();
			int paddingLeft = getPaddingLeft();
			int margin = getResources().getDimensionPixelSize(
					R.dimen.d_margin_text_icon);
			textPaint.getTextBounds(prefixText, 0, prefixText.length(), textBounds);
			textPaint.measureText(prefixText);
			// The prefix is drawn before super.onDraw, so the typed text paints over it. Its x is
			// icon width + left padding + margin. Its baseline is the height minus half the text
			// height minus the bottom padding; for example, height 120, text height 30 and padding
			// 10 give a baseline of 95.
			canvas.drawText(prefixText,
					drawableWidth + paddingLeft + margin,
					getHeight() - textBounds.height() / 2 - paddingBottom,
					textPaint);
		}

		super.onDraw(canvas);
	}

	/**
	 * The error color stays until the next text change, when onTextChanged restores
	 * validTextColor.
	 */
	public void showError() {
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.shake_invalid));
		setTextColor(errorTextColor);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		if (validTextColor != 0) {
			setTextColor(validTextColor);
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
}
