/*
 * Click listener for the retry button on the failed-to-load row, which calls loadCards on the
 * adapter's fragment.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

class PaymentCardAdapter$1 implements View.OnClickListener {
    final PaymentCardAdapter adapter;

    PaymentCardAdapter$1(PaymentCardAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        this.adapter.fragment.loadCards();
    }
}
