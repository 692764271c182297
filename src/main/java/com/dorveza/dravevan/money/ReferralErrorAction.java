/*
 * Handles a failed referral fetch on the main thread.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Action1;

class ReferralErrorAction implements Action1<ApiClient.Status> {
    ReferralErrorAction(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ApiClient.Status status) {
        onReferralError(status);
    }

    final ReferralsFragment fragment;

    public void onReferralError(ApiClient.Status status){
        // The first failure triggers one silent refetch. firstLoad is then cleared, so any later
        // failure, or one after a successful load, shows the error layout.
        if (fragment.firstLoad) {
            ReferralInfoManager.getInstance().fetchReferralInfo();
            fragment.firstLoad = false;
        } else {
            // Hides progress and content so that only the error view remains.
            fragment.errorRelativeLayout.setVisibility(View.VISIBLE);
            fragment.mainProgressLayout.setVisibility(View.GONE);
            fragment.shareReferralScrollView.setVisibility(View.GONE);
        }
    }
}
