package com.citrus.sdk.classes;

/**
 * Stand-in for the Citrus payment SDK's exception (com.citrus.sdk.classes.CitrusException), which
 * no registry serves: thrown when a payment request is built from missing parts.
 */
public class CitrusException extends Exception {

    public CitrusException(String message) {
        super(message);
    }
}
