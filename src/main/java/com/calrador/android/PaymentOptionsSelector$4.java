/*
 * Click listener for the saved-card button that renderPaymentOptions builds; it forwards to
 * payBySC, which tags the payment intent "sc".
 */
package com.calrador.android;

import android.view.View;

class PaymentOptionsSelector$4
    implements android.view.View.OnClickListener
{
    PaymentOptionsSelector$4(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    public void onClick(View view)
    {
        selector.payBySC(view);
    }

    final PaymentOptionsSelector selector;
}
