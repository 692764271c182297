package com.dorveza.dravevan.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that sets the spanned text in the given font, keeping the style (bold, italic) the text
 * already has.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Applied both when drawing and when measuring, so the measured width matches the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        apply(textPaint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // No typeface on the paint counts as the normal style.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Bold or italic that the new font lacks is faked on the paint.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // Italic is imitated by skewing the glyphs.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
