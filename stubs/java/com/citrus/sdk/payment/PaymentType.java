package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;

/**
 * Stand-in for the Citrus payment SDK's payment requests (com.citrus.sdk.payment.PaymentType),
 * which no registry serves: an amount to charge and what to charge it to.
 */
public abstract class PaymentType {

    private final Amount amount;
    private final String transactionId;

    PaymentType(Amount amount, String transactionId) {
        this.amount = amount;
        this.transactionId = transactionId;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * A bill paid through the gateway, by card or net banking.
     */
    public static class PGPayment extends PaymentType {

        private final PaymentOption paymentOption;

        public PGPayment(PaymentBill bill, PaymentOption paymentOption) throws CitrusException {
            super(bill != null ? bill.getAmount() : null, bill != null ? bill.getMerchantTransactionId() : null);
            if (bill == null || paymentOption == null) {
                throw new CitrusException("A payment needs a bill and a payment option");
            }
            this.paymentOption = paymentOption;
        }

        public PaymentOption getPaymentOption() {
            return paymentOption;
        }
    }

    /**
     * A bill paid from the signed-in user's wallet balance.
     */
    public static class CitrusCash extends PaymentType {

        public CitrusCash(PaymentBill bill) {
            super(bill != null ? bill.getAmount() : null, bill != null ? bill.getMerchantTransactionId() : null);
        }
    }

    /**
     * Money added to the signed-in user's wallet from a card; the gateway returns to returnUrl.
     */
    public static class LoadMoney extends PaymentType {

        private final String returnUrl;
        private final PaymentOption paymentOption;

        public LoadMoney(Amount amount, String returnUrl, PaymentOption paymentOption) throws CitrusException {
            super(amount, null);
            if (amount == null || amount.getValueAsFloat() == null || paymentOption == null) {
                throw new CitrusException("Adding money needs an amount and a payment option");
            }
            this.returnUrl = returnUrl;
            this.paymentOption = paymentOption;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public PaymentOption getPaymentOption() {
            return paymentOption;
        }
    }
}
