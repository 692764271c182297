/*
 * Callback pair through which the payment controller reports a parsed payment result, either
 * success or failure.
 */
package com.dorveza.dravevan.payment.mobikwik;

public interface MobikwikController$OnMobikwikApiCompleteListener {
    public void onFailure(String orderID, int statusCode, String statusMessage, String amount);

    public void onSuccess(String orderID, String message, String amount);
}
