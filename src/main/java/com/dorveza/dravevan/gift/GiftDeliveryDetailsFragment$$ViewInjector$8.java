/*
 * Debounced click handler on the pick-a-contact view that calls pickAContact; the chosen number
 * and name come back later in onActivityResult.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GiftDeliveryDetailsFragment$$ViewInjector$8 extends DebouncingOnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$8(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.pickAContact();
    }
}
