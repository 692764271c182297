/*
 * Text watcher for the name field that passes each change, while it happens, to
 * GiftDeliveryDetailsFragment.onNameChanged. The before and after callbacks are required by
 * TextWatcher but do nothing here.
 */
package com.dorveza.dravevan.gift;

import android.text.Editable;
import android.text.TextWatcher;

final class GiftDeliveryDetailsFragment$$ViewInjector$2 implements TextWatcher {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$$ViewInjector$2(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.fragment.onNameChanged(text, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
