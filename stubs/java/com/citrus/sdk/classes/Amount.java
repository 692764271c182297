package com.citrus.sdk.classes;

/**
 * Stand-in for the Citrus payment SDK's money value (com.citrus.sdk.classes.Amount), which no
 * registry serves: a decimal value as text with its currency code, e.g. "250.00" and "INR".
 */
public class Amount {

    private final String value;
    private final String currency;

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The value as a number; text that is not a number gives null.
     */
    public Float getValueAsFloat() {
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
