/*
 * Handles a tap on retry by starting a new referral fetch and showing only the loading view until
 * ReferralViewAction or ReferralErrorAction changes it.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import rx.android.view.OnClickEvent;
import rx.functions.Action1;

class RetryClickAction implements Action1<OnClickEvent> {
    RetryClickAction(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(OnClickEvent onClickEvent) {
        onRetryClick(onClickEvent);
    }

    final ReferralsFragment fragment;

    public void onRetryClick(OnClickEvent v){
        // The result arrives through the status observable, not as a return value of this call.
        ReferralInfoManager.getInstance().fetchReferralInfo();
        fragment.mainProgressLayout.setVisibility(View.VISIBLE);
        fragment.errorRelativeLayout.setVisibility(View.GONE);
        fragment.shareReferralScrollView.setVisibility(View.GONE);
    }
}
