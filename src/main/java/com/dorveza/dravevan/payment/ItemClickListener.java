/*
 * List item click listener that ignores clicks; bank choices arrive instead through each row's
 * NetBankingPayment view and its payment listener.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final BankSearchFragment fragment;

    ItemClickListener(BankSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Item clicks are not handled here
    }

}
