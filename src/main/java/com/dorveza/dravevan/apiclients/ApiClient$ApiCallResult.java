package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.helpers.WebRequestHelper$ResponseObject;

/**
 * Encapsulates the result of an API call.
 */
public class ApiClient$ApiCallResult<T> extends WebRequestHelper$ResponseObject<T> {
    /**
     * On failure, success is false and data is null, and error and message describe the cause.
     */
    public ApiError error;
    public String message;

    /**
     * The success constructor. The result may be null, as on the failed HTTP path in
     * ApiClient.onComplete.
     */
    public ApiClient$ApiCallResult(T result) {
        onSuccess(result);
    }

    public ApiClient$ApiCallResult(ApiError code, String message) {
        super();
        this.error = code;
        this.message = message;
        data = null;
        success= false;
    }

}
