package com.dorveza.dravevan.apiclients;

/**
 * States a caller may track for a request in progress or finished.
 */
public enum ApiClient$Status {
    FETCHING, SUCCESS, FAILURE
}
