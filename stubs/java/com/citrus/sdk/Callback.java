package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

/**
 * Stand-in for the Citrus payment SDK's result callback (com.citrus.sdk.Callback), which no
 * registry serves: every call on {@link CitrusClient} answers through exactly one of these two
 * methods.
 */
public interface Callback<T> {

    void success(T t);

    void error(CitrusError error);
}
