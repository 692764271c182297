/*
 * Forwards editor actions from the phone field to onPhoneAction, whose true result consumes the
 * Next action when the number fails validation.
 */
package com.dorveza.dravevan.gift;

import android.view.KeyEvent;
import android.widget.TextView;

final class GiftDeliveryDetailsFragment$$ViewInjector$3 implements TextView.OnEditorActionListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$3(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return this.fragment.onPhoneAction(view, actionId, event);
    }
}
