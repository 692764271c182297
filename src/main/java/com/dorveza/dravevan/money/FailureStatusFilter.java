/*
 * Passes only FAILURE statuses; comparing from the constant side means a null status is simply
 * rejected.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Func1;

class FailureStatusFilter implements Func1<ApiClient.Status, Boolean> {
    FailureStatusFilter(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(ApiClient.Status status) {
        return ApiClient.Status.FAILURE.equals(status);
    }

    final ReferralsFragment fragment;
}
