/*
 * Posted by focusLocalityInput so it runs after the pending UI work. It refocuses the locality
 * field, then opens the suggestion dropdown and the keyboard only if this fragment is still the
 * activity's current fragment.
 */
package com.dorveza.dravevan.gift;

class GiftDeliveryDetailsFragment$14 implements Runnable {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$14(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void run() {
        this.fragment.localityInput.requestFocus();
        if (this.fragment.mainActivity.getCurrentFragment() instanceof GiftDeliveryDetailsFragment) {
            this.fragment.localityInput.filterAndShowDropDown();
            this.fragment.mainActivity.showKeyboard();
        }
    }
}
