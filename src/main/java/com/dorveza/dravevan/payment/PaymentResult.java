/*
 * Callbacks for a payment outcome: success, completion, failure with its cause, or cancellation.
 */
package com.dorveza.dravevan.payment;

public interface PaymentResult {
    void onSuccess();
    void onComplete();
    void onFailure(Throwable error);
    void onCancel();
}
