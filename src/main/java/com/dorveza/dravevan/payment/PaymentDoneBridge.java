/*
 * Exposes onPaymentDone to page JavaScript. That call arrives off the main thread, so the response
 * is posted to the main looper for handling.
 */
package com.dorveza.dravevan.payment;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

class PaymentDoneBridge {
    final FreechargeWebViewDialogFragment fragment;

    PaymentDoneBridge(FreechargeWebViewDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onPaymentDone(final String response) {
        new Handler(Looper.getMainLooper()).post(new PaymentDoneRunnable(this, response));
    }
}
