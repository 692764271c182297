/*
 * Click listener for the debit-card button that renderPaymentOptions builds; it forwards to
 * payByDC, which tags the payment intent "dc".
 */
package com.calrador.android;

import android.view.View;

class PaymentOptionsSelector$6
    implements android.view.View.OnClickListener
{
    PaymentOptionsSelector$6(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    public void onClick(View view)
    {
        selector.payByDC(view);
    }

    final PaymentOptionsSelector selector;
}
