/*
 * Phone field watcher added by setupPhoneWatcher. When the text becomes non-empty it sets the text
 * color back to black. Clearing the field to length 0 leaves the color as it was.
 */
package com.dorveza.dravevan.gift;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class GiftDeliveryDetailsFragment$3 implements TextWatcher {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$3(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence new_text, int i, int i2, int i3) {
        if (new_text.length() > 0) {
            this.fragment.phoneInput.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
