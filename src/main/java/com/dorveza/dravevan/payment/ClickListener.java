/*
 * Forwards taps on the search box to the fragment's onSearchTriggered, which does nothing.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final BankSearchFragment fragment;

    ClickListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSearchTriggered();
    }

}
