/*
 * Forwards editor actions from the landmark field to onLandmarkAction, which returns true for the
 * Done action so the default Done handling does not run.
 */
package com.dorveza.dravevan.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class GiftDeliveryDetailsFragment$$ViewInjector$5 implements TextView.OnEditorActionListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$5(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return this.fragment.onLandmarkAction(view, actionId, event);
    }
}
