package com.dorveza.dravevan.money;

/**
 * The bank account a wallet withdrawal is paid into, as the user typed it.
 */
public class BankAccountDetails {
    private final String accountNumber;
    private final String accountHolderName;
    private final String ifscCode;

    /**
     * No trimming, format check or null check happens here; the getters return the values exactly
     * as given.
     */
    public BankAccountDetails(String accountNumber, String accountHolderName, String ifscCode) {
        this.accountNumber = accountNumber;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
