/*
 * Click handler on the locality field. It acts only while the fragment is attached, because
 * focusLocalityInput uses the bound views and mainActivity.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

class GiftDeliveryDetailsFragment$6 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$6(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.isAdded()) {
            this.fragment.focusLocalityInput();
        }
    }
}
