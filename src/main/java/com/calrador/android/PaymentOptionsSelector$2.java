/*
 * Dismisses the progress dialog that loadPaymentMapping opened, then acts only when navigation was
 * requested. If flag is true, it starts the selector's paymentIntent. If it is false and exactly
 * one option is enabled, it returns the no-internet result with status 98. With several options
 * the user stays on the list.
 */
package com.calrador.android;

import android.app.ProgressDialog;

class PaymentOptionsSelector$2 implements LoadPaymentsMapping.PaymentMappingLoadListener
{
    PaymentOptionsSelector$2(PaymentOptionsSelector selector, ProgressDialog progressDialog, boolean shouldNavigate)
    {
        super();
        this.selector = selector;
        this.progressDialog = progressDialog;
        this.shouldNavigate = shouldNavigate;
    }

    @Override
    public void onMappingLoaded(boolean flag)
    {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if(flag && shouldNavigate)
            selector.startActivity(selector.paymentIntent);
        else
        if(PaymentOptionsSelector.enabledOptionCount == 1 && shouldNavigate)
            Services.returnToPaymentOptions(selector.getIntent(), "98", "User Internet Not Working", selector);
    }

    final PaymentOptionsSelector selector;
    private final ProgressDialog progressDialog;
    private final boolean shouldNavigate;

}
