/*
 * Handles Yes on the cancel confirmation. With no load in progress, it calls init on the
 * fragment's wallet and closes the payment dialog; otherwise it shows a toast.
 */
package com.dorveza.dravevan.payment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorveza.dravevan.helpers.LogHelper;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final CancelConfirmDialog dialog;

    PositiveClickListener(CancelConfirmDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (!this.dialog.fragment.loading) {
            try {
                // A null wallet throws here before dismiss, leaving the dialog open with only a
                // log entry.
                this.dialog.fragment.getFreechargeWallet().init();
                this.dialog.dismiss();
            } catch (NullPointerException e) {
                LogHelper.error("Payments", "Freecharge wallet is null");
            }
        } else {
            Toast.makeText(this.dialog.getContext(), "Sorry, transaction in progress", Toast.LENGTH_SHORT).show();
        }
    }
}
