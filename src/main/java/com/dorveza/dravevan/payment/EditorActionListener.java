/*
 * Handles the keyboard's Done action on the search box by clearing focus and hiding the keyboard.
 */
package com.dorveza.dravevan.payment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorveza.dravevan.utils.UIUtils;

class EditorActionListener implements TextView.OnEditorActionListener {

    final BankSearchFragment fragment;

    EditorActionListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false for any other action leaves it to the default handling.
        boolean handled = false;

        if (i == EditorInfo.IME_ACTION_DONE) {
            UIUtils.resetFocus(textView);
            fragment.mainActivity.hideKeyboard();
            handled = true;
        }

        return handled;
    }

}
