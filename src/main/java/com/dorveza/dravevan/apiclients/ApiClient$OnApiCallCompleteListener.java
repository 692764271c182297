package com.dorveza.dravevan.apiclients;

/**
 * Receives the result of a call on this client. It is not invoked for cancelled calls.
 */
public interface ApiClient$OnApiCallCompleteListener {
    void onApiCallComplete(ApiClient$ApiCallResult result);
}
