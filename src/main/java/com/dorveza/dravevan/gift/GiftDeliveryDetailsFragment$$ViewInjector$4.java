/*
 * Forwards editor actions from the first address line field to
 * GiftDeliveryDetailsFragment.onAddressLine1Action and hands back its boolean, where true marks
 * the action as consumed.
 */
package com.dorveza.dravevan.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class GiftDeliveryDetailsFragment$$ViewInjector$4 implements TextView.OnEditorActionListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$4(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return this.fragment.onAddressLine1Action(view, actionId, event);
    }
}
