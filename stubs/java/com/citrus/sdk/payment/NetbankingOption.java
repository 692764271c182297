package com.citrus.sdk.payment;

/**
 * Stand-in for the Citrus payment SDK's net-banking option
 * (com.citrus.sdk.payment.NetbankingOption), which no registry serves: a payment charged to an
 * account at the bank with this code.
 */
public class NetbankingOption extends PaymentOption {

    private final String bankName;
    private final String bankCode;

    public NetbankingOption(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
