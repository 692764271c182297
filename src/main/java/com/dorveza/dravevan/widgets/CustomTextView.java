/*
 * A TextView that picks one of six cached fonts and a text transform from XML attributes. setText
 * then rewrites every text according to that transform. It can also draw a line over itself and
 * has helpers that shake the text and switch it to the error color. The two-argument constructor
 * skips the attribute steps in the layout editor, and the context-only constructor applies
 * neither.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

public class CustomTextView extends TextView {
	private static String TAG = "CustomTextView";

	/**
	 * 0 keeps text as given, 1 capitalizes words, 2 lowercases and 3 uppercases.
	 */
	protected int textTransform = 0;

	private Paint linePaint;
	/**
	 * Set by drawUnderline and cleared by hideUnderline; onDraw uses it with linePaint.
	 */
	boolean showLine;

	Resources resources;
	private Context context;

	public CustomTextView(Context context) {
		super(context);
		this.context = context;

	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			applyFont(context, attrs);
			readTextTransform(context, attrs);
		}

		this.context = context;
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
		readTextTransform(context, attrs);

		this.context = context;
	}

	private void applyFont(Context context, AttributeSet attrs) {
		resources = getResources();
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				com.dorveza.dravevan.R.styleable.CustomTextView, 0, 0);

		int fontType = 0;
		try {
			// 0 is default val
			fontType = ta.getInteger(1, 0);
		} finally {
			ta.recycle();
		}
		// A fontType outside 0–5 keeps the default typeface.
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
		case 4:
			setTypeface(getPlutoLightFont());
			break;
		case 5:
			setTypeface(getProximaItalicFont());
			break;
		}
	}

	protected void readTextTransform(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				com.dorveza.dravevan.R.styleable.CustomTextView, 0, 0);

		try {
			textTransform = ta.getInteger(0, 0);
		} finally {
			ta.recycle();
		}
		// The superclass constructor set the inflated text while textTransform was still 0, so it
		// is set again to apply the transform. Spanned text keeps the SPANNABLE buffer type.
		CharSequence text = getText();
		BufferType bufType = text instanceof Spanned ? BufferType.SPANNABLE
				: BufferType.NORMAL;
		setText(text, bufType);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// For example, "Hello World" with transform 3 becomes "HELLO WORLD"; transforms 1–3 pass a
		// plain String, so any spans are dropped.
		switch (textTransform) {
		// unchanged
		case 0:
			super.setText(text, type);
			break;
		// capitalized words
		case 1:
			super.setText(AppUtils.capitalizeWords(text.toString()), type);
			break;
		// lower case
		case 2:
			super.setText(text.toString().toLowerCase(), type);
			break;
		// upper case
		case 3:
			super.setText(text.toString().toUpperCase(), type);
			break;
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

	private Typeface getPlutoLightFont() {
		return FontCache.getPlutoSansLight(getContext());
	}

	private Typeface getProximaItalicFont() {
		return FontCache.getProximaItalic(getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (showLine) {
			// With height 50, the line runs from (0, 40) to (width, 10).
			canvas.drawLine(0, this.getHeight() - this.getHeight() / 5,
					this.getWidth(), this.getHeight() / 5, linePaint);
		}
	}

	/**
	 * A null colorId falls back to the app key color, the width is the stroke in pixels, and every
	 * call builds a new paint.
	 */
	public void drawUnderline(Integer colorId, int width) {
		showLine = true;
		Resources resources = context.getResources();
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		int color = resources
				.getColor(colorId == null ? R.color.app_key_color : colorId);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(width);
		invalidate();
	}

	public void showError() {
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.shake_invalid));
		setTextColor(getResources().getColor(R.color.c_edit_text_error));
	}

	/**
	 * The shake of showError without the color change.
	 */
	public void shake() {
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.shake_invalid));
	}

	/**
	 * The color of showError without the shake.
	 */
	public void setErrorColor() {
		setTextColor(getResources().getColor(R.color.c_edit_text_error));
	}

	/**
	 * Same as showError: shake plus error color.
	 */
	public void highlight() {
		showError();
	}

	/**
	 * Same as drawUnderline; clearTextStyle likewise calls hideUnderline.
	 */
	public void applyTextStyle(Integer colorId, int width) {
		drawUnderline(colorId, width);
	}

	public void clearTextStyle() {
		hideUnderline();
	}

	public void hideUnderline() {
		showLine = false;
		invalidate();
	}
}
