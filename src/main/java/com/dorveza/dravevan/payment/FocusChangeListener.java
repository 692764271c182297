/*
 * Calls the fragment's empty onSearchTriggered each time the search box gains or loses focus.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final BankSearchFragment fragment;

    FocusChangeListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.onSearchTriggered();
    }

}
