package com.citrus.sdk.payment;

/**
 * Stand-in for the Citrus payment SDK's payment option (com.citrus.sdk.payment.PaymentOption),
 * which no registry serves: what a payment is charged to, a card or a bank.
 */
public abstract class PaymentOption {
}
