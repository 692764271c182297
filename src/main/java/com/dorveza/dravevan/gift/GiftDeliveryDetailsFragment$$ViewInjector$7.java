/*
 * Debounced click handler on the choose-another-locality view that calls chooseAnotherLocality,
 * which puts the screen back into locality search through resetToLocalitySearch.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GiftDeliveryDetailsFragment$$ViewInjector$7 extends DebouncingOnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$7(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.chooseAnotherLocality();
    }
}
