/*
 * Fills the screen from a successful referral fetch by showing the message and referral code, then
 * builds the share grid.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Action1;

class ReferralViewAction implements Action1<ApiClient.Status> {
    ReferralViewAction(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ApiClient.Status status) {
        updateReferralView(status);
    }

    final ReferralsFragment fragment;

    public void updateReferralView(ApiClient.Status status) {
        // Clearing firstLoad means a later failure shows the error view instead of silently
        // retrying.
        fragment.firstLoad = false;
        fragment.inviteFriendsTextView.setText(ReferralInfoManager.getInstance().getMessage());
        fragment.referralCodeTextView.setText(ReferralInfoManager.getInstance().getReferralCode());
        fragment.showShareGrid();
    }
}
