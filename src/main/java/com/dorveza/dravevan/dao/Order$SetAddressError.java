package com.dorveza.dravevan.dao;

/**
 * Result of validateAddress. amount is set only for minimum-order errors, and holds the required
 * minimum.
 */
public class Order$SetAddressError {
        public Order$SetAddressErrorType errorType;
        public String message;
        public Float amount;

        public Order$SetAddressError(Order$SetAddressErrorType errorType, String message) {
            this.errorType = errorType;
            this.message = message;
        }

        public Order$SetAddressError(Order$SetAddressErrorType errorType, String message, Float amount) {
            this.errorType = errorType;
            this.message = message;
            this.amount = amount;
        }
}
