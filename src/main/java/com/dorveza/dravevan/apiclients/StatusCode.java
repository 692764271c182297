/*
 * Names the outcome states a request can end in: success, or a specific empty or unavailable case.
 */
package com.dorveza.dravevan.apiclients;

public enum StatusCode {
    SUCCESS,
    NO_INTERNET,
    NO_RESTAURANTS,
    INACTIVE_LOCALITY,
    NO_FILTER_RESULTS,
    NO_DISHES_IN_LOCALITY,
    COMING_SOON
}
