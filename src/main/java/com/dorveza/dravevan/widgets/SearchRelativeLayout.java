/*
 * A search bar widget that inflates its own layout into itself and binds a text field, a clear
 * button and a back button. Callers can register a text listener, a focus listener, a search
 * listener and a back click handler. One internal TextWatcher sends every text change to an
 * optional extra TextWatcher, shows or hides the clear button from the text length and the
 * crossHidden flag, and reports the new string. The clear button empties the field, so it goes
 * through the same watcher. setOnFocus moves focus either to the text field, opening the keyboard,
 * or to the focusable layout itself.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.utils.KeyboardUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.ionicframework.mychef720363.R;

public class SearchRelativeLayout extends RelativeLayout {

    protected EditText mSearchEditText;

    protected ImageButton mClearImageView;

    protected ImageButton mBackImageView;

    /**
     * Kept for the keyboard helpers in the editor action handler and in setOnFocus.
     */
    Context context;

    /**
     * Optional extra watcher. The internal watcher passes all three text callbacks on to it
     * unchanged.
     */
    TextWatcher textWatcher;
    TextChangeListener textChangeListener;
    FocusChangeListener focusChangeListener;
    SearchClickListener searchClickListener;

    // When set, the clear button stays hidden even if there is text.
    boolean crossHidden;

    public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchRelativeLayout(Context context) {
        super(context);
    }

    public void setTextChangeListener(final TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setFocusChangeListener(final FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setOnBackClicked(OnClickListener onBackClicked) {
        // Goes straight onto the back button, so the views must already be bound.
        mBackImageView.setOnClickListener(onBackClicked);
    }

    public void setSearchClicked(SearchClickListener searchClicked) {
        this.searchClickListener = searchClicked;
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean focus);
    }

    public interface SearchClickListener {
        void onSearchClicked();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this layout.
        // ButterKnife.inject must run before any field is used below.
        View view = inflater.inflate(R.layout.merge_search_widget, this, true);
        ButterKnife.inject(this, view);

        mClearImageView.setVisibility(GONE);
        // Making the layout itself focusable lets setOnFocus(false) take focus away from the text
        // field.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundResource(R.drawable.shape_app_white_shadow_bottom);

        searchEditTextListeners();
    }

    private void searchEditTextListeners() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(charSequence, i, i1, i2);
                }
                // The clear button shows only when there is text and crossHidden is false. For
                // example, typing "a" shows it, and deleting back to "" hides it again.
                mClearImageView.setVisibility(charSequence.length() > 0 && !crossHidden ? View.VISIBLE : View.GONE);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(charSequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UIUtils.hideKeyboard(SearchRelativeLayout.this.context, v);
                if (searchClickListener != null) {
                    searchClickListener.onSearchClicked();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });

        mClearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the internal watcher, which hides this button and
                // reports "" to textChangeListener.
                mSearchEditText.setText("");
            }
        });

        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is passed on, so the listener is only ever called with true.
                if (hasFocus && focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });
    }

    public void setOnFocus(boolean focus) {
        if (focus) {
            mSearchEditText.requestFocus();
            KeyboardUtils.showKeyboard(mSearchEditText, context);
        } else {
            requestFocus();
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setText(String text) {
        // text must not be null, because equalsIgnoreCase is called on it. A change that differs
        // only in case is ignored. For example, with "Pizza" in the field, setText("pizza") leaves
        // it unchanged and moves no cursor.
        if (!text.equalsIgnoreCase(mSearchEditText.getText().toString())) {
            mSearchEditText.setText(text);
            // Puts the cursor at the end of the new text.
            mSearchEditText.setSelection(text.length());
        }
    }

    /**
     * hidden true always hides the clear button. hidden false shows it only when the field has
     * text, the same rule the watcher applies.
     */
    public void setCrossVisibility(boolean hidden) {
        crossHidden = hidden;
        if (crossHidden || mSearchEditText.getText().toString().length() == 0) {
            mClearImageView.setVisibility(GONE);
        } else {
            mClearImageView.setVisibility(VISIBLE);
        }
    }
}
