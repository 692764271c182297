package com.dorveza.dravevan.payment;

/**
 * Callbacks that report the outcome of a Citrus update: success and then completion, or failure.
 */
public interface CitrusUpdateListener {
    void onCitrusUpdateSuccess();

    void onCitrusUpdateFailure();

    void onCitrusUpdateComplete();

}
