/*
 * A Button whose typeface and text-case rule come from the CustomButton styleable attributes. The
 * constructors that take attributes set the font, read the case rule and then set the current text
 * again so it is transformed. Every later setText call goes through the same switch. The
 * two-argument constructor also removes the state list animator on API 21 and above.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;

public class CustomButton extends Button {

    private static String TAG = "CustomButton";

    /**
     * Read from index 0 in applyTextTransform; it stays 0 with the one-argument constructor, so
     * text there is never changed.
     */
    private int textTransform = 0; // 0 = none, 1 = capitalize, 2 = lowercase, 3
    // = uppercase

    public CustomButton(Context context) {
        super(context);

    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
        applyTextTransform(context, attrs);
        if (Build.VERSION.SDK_INT >= 21) {
            // Setting the animator to null removes the default press animation that the platform
            // attaches to buttons.
            setStateListAnimator(null);
        }
    }


    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
        applyTextTransform(context, attrs);

    }

    //    0 = normal, 1 = semibold, 2 = Header regualar, 3 = Header Medium
    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        try {
            // Reads index 1 of the styleable; values outside 0 to 3 leave the typeface unchanged.
            int font = attributeArray.getInteger(1, 0);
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
        } finally {
            attributeArray.recycle();
        }
    }

    private void applyTextTransform(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        try {
            textTransform = attributeArray.getInteger(0, 0);
        } finally {
            attributeArray.recycle();
        }
        // The superclass constructor sets the XML text before textTransform is read, so setting it
        // again here applies the transform to that text.
        setText(getText(), BufferType.SPANNABLE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A value outside 0 to 3 matches no case, so the text is not passed on to the superclass.
        switch (textTransform) {
            case 0: // NONE
                super.setText(text, type);
                break;
            case 1: // CAPS
                // Cases 1 to 3 convert the text to a String, which drops any styling spans; with
                // 3, for example, "add to cart" becomes "ADD TO CART".
                super.setText(AppUtils.capitalizeWords(text.toString()), type);
                break;
            case 2:
                super.setText(text.toString().toLowerCase(), type);
                break;
            case 3: // UPPERCASE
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

}
