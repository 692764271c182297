/*
 * Cancel button of the discard-cart dialog: it cancels the dialog, leaving the cart and session
 * unchanged, and records the tap through AppseeHelper.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

class GiftDeliveryDetailsFragment$13 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;
    final UserPermissionDialog dialog;

    GiftDeliveryDetailsFragment$13(GiftDeliveryDetailsFragment giftdeliverydetailsfragment, UserPermissionDialog userpermissiondialog) {
        this.fragment = giftdeliverydetailsfragment;
        this.dialog = userpermissiondialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        AppseeHelper.logEvent("Discard Cart Cancel Click");
    }
}
