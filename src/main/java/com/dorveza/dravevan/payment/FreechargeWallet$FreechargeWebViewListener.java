package com.dorveza.dravevan.payment;

/**
 * Receives the JSON payment parameters as a string.
 */
public interface FreechargeWallet$FreechargeWebViewListener {
    public void onPaymentRequest(String data);
}
