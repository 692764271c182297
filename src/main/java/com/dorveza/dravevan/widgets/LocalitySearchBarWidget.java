/*
 * A location search bar with a text query and an optional locality tag shown beside it. initViews
 * inflates the merge layout into this RelativeLayout, binds the fields through ButterKnife and
 * installs listeners that keep the clear button in step with the text and the tag. showLocalityTag
 * shows the tag, empties the query and switches the hint. resetSearchState hides the tag and
 * restores the default hint; it runs from the tag's cancel button, from the clear button when the
 * text is empty, or from backspace on empty text. A watcher given to setTextWatcher receives every
 * callback of the internal watcher.
 */
package com.dorveza.dravevan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.utils.UIUtils;
import com.ionicframework.mychef720363.R;

public class LocalitySearchBarWidget extends RelativeLayout {

    protected TextView mLocalityTagTextView;

    protected ImageButton mBackImageView;

    protected EditText mUserLocationQueryEditText;

    protected ImageButton mClearTextImageButton;

    protected RelativeLayout mLocalityTagRelativeLayout;

    /**
     * Optional outside watcher; each internal callback forwards to it only when it is non-null, so
     * it can be set or replaced at any time.
     */
    TextWatcher textWatcher;

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    Context context;

    public LocalitySearchBarWidget(Context context) {
        super(context);
    }

    public LocalitySearchBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalitySearchBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(final Context context) {
        this.context = context;
        // Inflating with attachToRoot true puts the merge layout's children straight into this
        // widget, and the ButterKnife inject after it needs them present to find its required ids.
        LayoutInflater.from(context).inflate(R.layout.merge_locality_search_bar_widget, this, true);
        ButterKnife.inject(this, this);
        this.setBackgroundResource(R.drawable.shape_app_white_shadow_bottom);
        mUserLocationQueryEditText.setBackgroundDrawable(null);
        mUserLocationQueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it only hides the keyboard, leaving the
                // text as it is; false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtils.hideKeyboard(LocalitySearchBarWidget.this.context, mUserLocationQueryEditText);
                    return true;
                }
                return false;
            }
        });
        mUserLocationQueryEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace on an empty field while the tag is shown removes the tag; returning
                // false still lets the key event through.
                if(keyCode == KeyEvent.KEYCODE_DEL && mUserLocationQueryEditText.getEditableText().length() == 0 && mLocalityTagRelativeLayout.getVisibility() == VISIBLE) {
                    resetSearchState();
                }
                return false;
            }
        });
        // Both start hidden; the text watcher and showLocalityTag make them visible later.
        mClearTextImageButton.setVisibility(GONE);
        mLocalityTagRelativeLayout.setVisibility(GONE);

        mUserLocationQueryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Empty text hides the clear button only when no tag is shown; with a tag it stays
                // visible so a tap can remove the tag. For example, length 0 with the tag GONE
                // hides it, and length 0 with the tag VISIBLE shows it.
                if (s.length() <= 0 && mLocalityTagRelativeLayout.getVisibility() != VISIBLE) {
                    mClearTextImageButton.setVisibility(GONE);
                } else {
                    mClearTextImageButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        // The allowed characters come from a string resource, and the filter checks each inserted
        // character against it.
        final String string = context.getResources().getString(R.string.digits_locality_search);
        InputFilter digitsFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // One disallowed character rejects the whole insertion by returning an empty
                // string, while null accepts the source unchanged. Pasting three characters where
                // only the last is disallowed inserts none of them.
                for (int i = start; i < end; i++) {
                    if (string.indexOf(source.charAt(i)) == -1) {
                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces any filters the layout set on the field, such as a length limit.
        mUserLocationQueryEditText.setFilters(new InputFilter[]{digitsFilter});
    }

    /**
     * The clear button is hidden only when no text is left, the same rule onTextChanged keeps once
     * the tag is gone.
     */
    final void resetSearchState() {
        mLocalityTagRelativeLayout.setVisibility(GONE);
        mUserLocationQueryEditText.setHint(R.string.hint_enter_your_delivery_address);
        if (mUserLocationQueryEditText.getEditableText().length() == 0) {
            mClearTextImageButton.setVisibility(GONE);
        }
        UIUtils.showKeyboard(context, mUserLocationQueryEditText);
    }

    public void onClickLocationQueryCancel() {
        // Empty text with a tag shown removes the tag. Otherwise the text is cleared, and through
        // onTextChanged that hides the button when no tag is shown.
        if (mUserLocationQueryEditText.getText().toString().length() == 0 && mLocalityTagRelativeLayout.getVisibility() == VISIBLE) {
            resetSearchState();
        } else {
            mUserLocationQueryEditText.setText("");
            // With a tag shown its location hint is kept; the default hint is restored only when
            // there is no tag.
            if (mLocalityTagRelativeLayout.getVisibility() == GONE) {
                mUserLocationQueryEditText.setHint(R.string.hint_enter_your_delivery_address);
                UIUtils.showKeyboard(context, mUserLocationQueryEditText);
            }
        }
    }

    public void onClickLocationTagCancel() {
        resetSearchState();
    }

    public void addTextWatcher(TextWatcher watcher) {
        mUserLocationQueryEditText.addTextChangedListener(watcher);
    }

    public void setLocalityTagText(CharSequence text) {
        mLocalityTagTextView.setText(text);
    }

    /**
     * An EditText holds a single editor action listener, so this replaces the search-action
     * listener from initViews. After it, only Done is handled: focus is reset and the keyboard
     * hidden.
     */
    public void setSearchActionListener() {
        mUserLocationQueryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UIUtils.resetFocus(v);
                    UIUtils.hideKeyboard(context, mUserLocationQueryEditText);
                    return true;
                }
                return false;
            }
        });
    }

    public void requestQueryFocus() {
        mUserLocationQueryEditText.requestFocus();
    }

    /**
     * Returns the field's live Editable, so later edits show through the returned value.
     */
    public CharSequence getLocationQueryTextViewGetText() {
        return mUserLocationQueryEditText.getText();
    }

    public void showLocalityTag(CharSequence localityName) {
        mLocalityTagRelativeLayout.setVisibility(VISIBLE);
        mLocalityTagTextView.setText(localityName);
        ellipsizeTextViews(mLocalityTagTextView);
        // The tag is already VISIBLE when this clears the text, so onTextChanged keeps the clear
        // button shown.
        mUserLocationQueryEditText.setText("");
        UIUtils.showKeyboard(context, mUserLocationQueryEditText);
        // hint_where_in is a format string, and the locality name is substituted into it.
        mUserLocationQueryEditText.setHint(String.format(getContext().getString(R.string.hint_where_in), localityName));
    }

    /**
     * Ellipsizes the lines of the {@link android.widget.TextView}
     *
     * @param textViews The textviews to ellipsize
     */
    @SuppressLint("NewApi")
    void ellipsizeTextViews(TextView... textViews) {
        // getMaxLines exists only from Jelly Bean on, so older versions skip ellipsizing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (textViews == null) {
            return;
        }
        for (final TextView textView : textViews) {
            final int maxLine = textView.getMaxLines();
            // post delays the check until after layout, so that getLineCount and getLayout reflect
            // the new text.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (textView.getLineCount() > maxLine) {
                        // Takes the end of the last allowed line and cuts three characters there
                        // to make room for "...". With maxLines 2 and the second line ending at
                        // index 40, characters 0 to 36 are kept and "..." is added.
                        int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex - 3) + "...";
                        textView.setText(text);
                    }
                }
            });
        }
    }
}
