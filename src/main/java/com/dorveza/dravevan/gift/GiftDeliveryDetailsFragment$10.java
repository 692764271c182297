/*
 * Confirm button of the proceed-without-address dialog. It dismisses the dialog first, then saves
 * the address with an empty first line and opens the menu through saveAddressAndProceed.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import com.dorveza.dravevan.widgets.UserPermissionDialog;

class GiftDeliveryDetailsFragment$10 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;
    final UserPermissionDialog dialog;

    GiftDeliveryDetailsFragment$10(GiftDeliveryDetailsFragment giftdeliverydetailsfragment, UserPermissionDialog userpermissiondialog) {
        this.fragment = giftdeliverydetailsfragment;
        this.dialog = userpermissiondialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.saveAddressAndProceed();
    }
}
