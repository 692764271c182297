package com.citrus.sdk.response;

/**
 * Stand-in for the Citrus payment SDK's response (com.citrus.sdk.response.CitrusResponse), which
 * no registry serves: a message with the outcome it reports.
 */
public class CitrusResponse {

    public enum Status {
        SUCCESSFUL, FAILED, CANCELLED
    }

    private final String message;
    private final Status status;

    public CitrusResponse(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }
}
