/*
 * Yes-button listener of the back-press confirmation dialog; a click calls cancelTransaction on
 * the selector, which then builds and returns the cancel result.
 */
package com.calrador.android;

import android.content.DialogInterface;

class PaymentOptionsSelector$3
    implements android.content.DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        selector.cancelTransaction();
    }

    PaymentOptionsSelector$3(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    final PaymentOptionsSelector selector;
}
