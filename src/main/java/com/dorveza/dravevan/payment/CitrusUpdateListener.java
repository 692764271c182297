package com.dorveza.dravevan.payment;

/**
 * Callbacks that report the outcome of a Citrus update: success or failure, and then completion.
 */
public interface CitrusUpdateListener {
    void onCitrusUpdateSuccess();

    void onCitrusUpdateFailure();

    void onCitrusUpdateComplete();

}
