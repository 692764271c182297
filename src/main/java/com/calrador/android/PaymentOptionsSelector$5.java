/*
 * Click listener for the credit-card button that renderPaymentOptions builds; it forwards to
 * payByCC, which tags the payment intent "cc".
 */
package com.calrador.android;

import android.view.View;

class PaymentOptionsSelector$5
    implements android.view.View.OnClickListener
{
    PaymentOptionsSelector$5(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    public void onClick(View view)
    {
        selector.payByCC(view);
    }

    final PaymentOptionsSelector selector;
}
