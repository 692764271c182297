/*
 * Locality field watcher added in onResume. Any change to the locality text hides the address
 * details and clears addressValid through hideAddressDetails. It also fires when
 * setSelectedLocality writes the picked name into the field.
 */
package com.dorveza.dravevan.gift;

import android.text.Editable;
import android.text.TextWatcher;

class GiftDeliveryDetailsFragment$4 implements TextWatcher {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$4(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.fragment.hideAddressDetails();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
