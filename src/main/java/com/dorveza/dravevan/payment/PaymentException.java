/*
 * Unchecked exception for payment failures that can carry an error code and flags saying whether
 * the user cancelled and whether a retry makes sense. Both flags start false and are set only
 * after construction.
 */
package com.dorveza.dravevan.payment;

public class PaymentException extends RuntimeException {

    private boolean userCancelled;
    private boolean retryable;
    private String errorCode;

    public PaymentException(String message) {
        // errorCode stays null with this constructor.
        super(message);
    }

    public PaymentException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setUserCancelled(boolean userCancelled) {
        this.userCancelled = userCancelled;
    }

    public boolean isUserCancelled() {
        return userCancelled;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
