/*
 * Passes only SUCCESS statuses; a null status is rejected because the constant is the receiver of
 * equals.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Func1;

class SuccessStatusFilter implements Func1<ApiClient.Status, Boolean> {
    SuccessStatusFilter(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(ApiClient.Status status) {
        return ApiClient.Status.SUCCESS.equals(status);
    }

    final ReferralsFragment fragment;
}
