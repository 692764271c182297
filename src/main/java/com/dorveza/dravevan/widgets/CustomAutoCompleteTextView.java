/*
 * An AutoCompleteTextView that turns off keyboard suggestions, applies a body font chosen by a
 * styled attribute, can filter on empty text, and handles the back key itself. On a back press it
 * first hides the soft keyboard. If no keyboard is hidden, it closes the suggestion drop-down and
 * clears focus. Only when neither applies does the key go on to the activity.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.dorveza.dravevan.R;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    private static String TAG = "CustomAutoCompleteTextView";
    /**
     * When true, enoughToFilter always returns true, so filtering runs even with no typed text.
     */
    private boolean filterWithNoText = false;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        // OR-ing keeps whatever input type is already set and only adds the no-suggestions flag.
        setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
        setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
        setInputType(getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void setFilterWithNoText(boolean filterWithNoText) {
        this.filterWithNoText = filterWithNoText;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomEditText, 0,
                0);
        try {
            // Reads index 2 of the CustomEditText styleable: 0 picks body regular, 3 picks body
            // semibold, and any other value leaves the theme typeface unchanged.
            int font = attributeArray.getInteger(2, 0);
            switch (font) {
                case 0:
                    setTypeface(getNormalFont());
                    break;
                case 3:
                    setTypeface(getSemiBoldFont());
                    break;
            }
        } finally {
            // Calling recycle in finally returns the TypedArray even if a lookup throws.
            attributeArray.recycle();
        }
    }

    @Override
    public boolean enoughToFilter() {
        if (filterWithNoText)
            return true;
        else
            return super.enoughToFilter();
    }

    /**
     * Together with filterWithNoText, this lets a caller show all suggestions for an empty field.
     */
    public void filterAndShowDropDown() {
        performFiltering(getText(), 0);
        showDropDown();
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    private Typeface getNormalFont() {
        return FontCache.getBodyRegular(getContext());
    }

    private Typeface getSemiBoldFont() {
        return FontCache.getBodySemibold(getContext());
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only handled when the context is an Activity, because hideKeyboard needs one.
        if (getContext() instanceof Activity && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
            if (dispatcherState != null) {
                // The down event is consumed and tracked so the matching up event counts as a full
                // back press; repeated downs fall through to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    dispatcherState.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && dispatcherState.isTracking(event)) {
                    // Hiding the keyboard takes priority, so when both the keyboard and the
                    // drop-down are visible, one press hides only the keyboard.
                    if (hideKeyboard((Activity) getContext())) {
                        return true;
                    } else if (isPopupShowing()) {
                        dismissDropDown();
                        clearFocus();
                        return true;
                    }
                    // Returning false lets the back press reach the activity when there was
                    // nothing to close.
                    return false;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public boolean hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // Returns false when no view has focus; otherwise returns the result of
        // hideSoftInputFromWindow for the focused view's window.
        return currentFocus != null ? inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0) : false;
    }

}
