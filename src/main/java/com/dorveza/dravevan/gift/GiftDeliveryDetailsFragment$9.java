/*
 * Locality watcher kept in localityWatcher by setupLocalitySearch. Its only job is to hide the
 * address details and clear addressValid whenever the locality text changes. onStop removes this
 * instance from the locality field.
 */
package com.dorveza.dravevan.gift;

import android.text.Editable;
import android.text.TextWatcher;

class GiftDeliveryDetailsFragment$9 implements TextWatcher {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$9(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.fragment.hideAddressDetails();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
