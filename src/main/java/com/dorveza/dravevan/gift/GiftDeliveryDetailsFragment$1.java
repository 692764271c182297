/*
 * Action-bar back-arrow click handler installed by setupActionBar; it calls onBackPressed on the
 * fragment's mainActivity.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

class GiftDeliveryDetailsFragment$1 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$1(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mainActivity.onBackPressed();
    }
}
