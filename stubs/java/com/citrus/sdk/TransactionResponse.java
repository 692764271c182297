package com.citrus.sdk;

import com.citrus.sdk.classes.Amount;

/**
 * Stand-in for the Citrus payment SDK's transaction result (com.citrus.sdk.TransactionResponse),
 * which no registry serves: what a paid transaction hands to its callback.
 */
public class TransactionResponse {

    private final String transactionId;
    private final Amount amount;
    private final String message;

    public TransactionResponse(String transactionId, Amount amount, String message) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.message = message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }
}
