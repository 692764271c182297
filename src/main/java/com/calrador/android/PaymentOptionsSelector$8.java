/*
 * Click listener for the wallet button that renderPaymentOptions builds; it forwards to
 * payByMkWallet, which marks the add-balance flow when this is the only option.
 */
package com.calrador.android;

import android.view.View;

class PaymentOptionsSelector$8
    implements android.view.View.OnClickListener
{
    PaymentOptionsSelector$8(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    public void onClick(View view)
    {
        selector.payByMkWallet(view);
    }

    final PaymentOptionsSelector selector;
}
