/*
 * Click handler for the action bar's Next button. It calls validateAddress once and branches on
 * the result: VALID saves and proceeds, CONFIRM_WITH_USER asks whether to go on without an address
 * line, and INVALID does nothing more because validateAddress has already shown a toast.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

class GiftDeliveryDetailsFragment$2 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$2(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onClick(View view) {
        GiftDeliveryDetailsFragment$AddressValidityState validityState = this.fragment.validateAddress();
        if (validityState == GiftDeliveryDetailsFragment$AddressValidityState.VALID) {
            this.fragment.saveAddressAndProceed();
        } else if (validityState == GiftDeliveryDetailsFragment$AddressValidityState.CONFIRM_WITH_USER) {
            this.fragment.showProceedWithoutAddressDialog();
        }
    }
}
