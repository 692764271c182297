/*
 * Runs on the main thread once the share apps are loaded, swapping the progress view for the grid
 * and showing at most six options.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import com.ionicframework.mychef720363.R;

import java.util.ArrayList;

import rx.functions.Action1;

class ShareOptionsLoadedAction implements Action1<Void> {
    ShareOptionsLoadedAction(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        onShareOptionsLoaded(aVoid);
    }

    final ReferralsFragment fragment;

    public void onShareOptionsLoaded(Void v){
        fragment.shareGridProgressLayout.setVisibility(View.GONE);
        fragment.shareGridLayout.setVisibility(View.VISIBLE);

        // A new list is created each time, so the adapter starts from a clean prefix. Example:
        // nine options show six here, and see-more adds the other three.
        fragment.visibleShareOptions = new ArrayList<>();
        if (fragment.allShareOptions.size() > 6)
            fragment.visibleShareOptions.addAll(fragment.allShareOptions.subList(0, 6));
        else
            fragment.visibleShareOptions.addAll(fragment.allShareOptions);
        fragment.shareAdapter = new ShareReferralAdapter(fragment.mainActivity, R.layout.item_share_referral_option, fragment.visibleShareOptions);
        fragment.shareReferralGridView.setAdapter(fragment.shareAdapter);
        // With six or fewer options there is nothing more to reveal, so the see-more row is
        // hidden.
        if (fragment.allShareOptions.size() <= 6)
            fragment.seeMoreLayout.setVisibility(View.GONE);
    }
}
