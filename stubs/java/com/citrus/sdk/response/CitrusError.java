package com.citrus.sdk.response;

/**
 * Stand-in for the Citrus payment SDK's error (com.citrus.sdk.response.CitrusError), which no
 * registry serves: the response of a call that did not succeed, FAILED (declined, refused) or
 * CANCELLED.
 */
public class CitrusError extends CitrusResponse {

    public CitrusError(String message, Status status) {
        super(message, status);
    }
}
