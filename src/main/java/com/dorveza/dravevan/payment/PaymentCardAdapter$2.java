/*
 * Click listener for the add-card button on the failed-to-load row, which calls openAddCard on the
 * adapter's fragment.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

class PaymentCardAdapter$2 implements View.OnClickListener {
    final PaymentCardAdapter adapter;

    PaymentCardAdapter$2(PaymentCardAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        this.adapter.fragment.openAddCard();
    }
}
