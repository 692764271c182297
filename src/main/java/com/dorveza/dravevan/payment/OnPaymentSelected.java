/*
 * Callback that passes the chosen Payments object to its implementer.
 */
package com.dorveza.dravevan.payment;

/**
 * Payment listener
 */
public interface OnPaymentSelected {

    void onPaymentSelected(Payments payments);

}
