/*
 * Forwards editor actions from the name field to GiftDeliveryDetailsFragment.onNameAction and
 * returns its boolean, where true marks the action as consumed.
 */
package com.dorveza.dravevan.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class GiftDeliveryDetailsFragment$$ViewInjector$1 implements TextView.OnEditorActionListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$1(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return this.fragment.onNameAction(view, actionId, event);
    }
}
