/*
 * Click listener for the netbanking button that renderPaymentOptions builds; it forwards to
 * payByNetbanking, which also attaches the bank code and payment option.
 */
package com.calrador.android;

import android.view.View;

class PaymentOptionsSelector$7
    implements android.view.View.OnClickListener
{
    PaymentOptionsSelector$7(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    public void onClick(View view)
    {
        selector.payByNetbanking(view);
    }

    final PaymentOptionsSelector selector;
}
