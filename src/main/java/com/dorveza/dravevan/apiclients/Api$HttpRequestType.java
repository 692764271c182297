package com.dorveza.dravevan.apiclients;

/**
 * The HTTP verbs ApiClient can dispatch. Each one maps to a case in ApiClient.call.
 */
public enum Api$HttpRequestType {
    GET, POST, PUT
}
