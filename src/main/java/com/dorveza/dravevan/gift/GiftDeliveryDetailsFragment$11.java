/*
 * Cancel button of the proceed-without-address dialog. It moves focus to the empty first address
 * line so the user can fill it in, then cancels the dialog without saving.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import com.dorveza.dravevan.widgets.UserPermissionDialog;

class GiftDeliveryDetailsFragment$11 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;
    final UserPermissionDialog dialog;

    GiftDeliveryDetailsFragment$11(GiftDeliveryDetailsFragment giftdeliverydetailsfragment, UserPermissionDialog userpermissiondialog) {
        this.fragment = giftdeliverydetailsfragment;
        this.dialog = userpermissiondialog;
    }

    @Override
    public void onClick(View view) {
        this.fragment.addressLine1Input.requestFocus();
        this.dialog.cancel();
    }
}
