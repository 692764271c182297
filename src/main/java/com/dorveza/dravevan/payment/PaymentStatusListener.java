/*
 * Two-outcome payment callback whose failure carries a PaymentException with its code and flags.
 */
package com.dorveza.dravevan.payment;

public interface PaymentStatusListener {

    void onSuccess();
    void onFailure(PaymentException pe);
}
