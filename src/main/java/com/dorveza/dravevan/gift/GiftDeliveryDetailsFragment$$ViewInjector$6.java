/*
 * Click listener on the no-internet panel that calls onNoInternetTapRetry to rerun the locality
 * search; DebouncingOnClickListener drops rapid repeat taps.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GiftDeliveryDetailsFragment$$ViewInjector$6 extends DebouncingOnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$6(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onNoInternetTapRetry();
    }
}
