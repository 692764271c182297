package com.dorveza.dravevan.apiclients;

/**
 * Server error codes. The names must match the error strings sent by the server, because
 * ApiError.valueOf parses them.
 */
public enum ApiError {
    INVALID_TOKEN,
    INVALID_POST_TOKEN,
    MISSING_TOKEN,
    UNVERIFIED_TOKEN,
    INVALID_TOTAL_AMOUNT,
    INSUFFICIENT_COINS,
    EXCEEDED_COINS,
    INVALID_CREDITS,
    INVALID_JSON,
    UNKNOWN_ERROR,
    PAYMENT_GATEWAY_DOWN,
    INVALID_ORDER,
    MISSING_PARAMS,
    NOT_FOUND,
    AUTHENTICATION_FAILED,
    AUTHORIZATION_FAILED, PAYMENT_PENDING, SMS_LIMIT_REACHED,
    CANT_BE_CANCELLED, NO_DELIVERY_OPTION
}
