package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Stand-in for the Paytm payment gateway SDK's transaction callback
 * (com.paytm.pgsdk.PaytmPaymentTransactionCallback), which no registry serves: a transaction ends
 * in exactly one of these.
 */
public interface PaytmPaymentTransactionCallback {

    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl);
}
