/*
 * Handles No on the cancel confirmation. The empty click lets the alert close by itself and keeps
 * the payment dialog open.
 */
package com.dorveza.dravevan.payment;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final CancelConfirmDialog dialog;

    NegativeClickListener(CancelConfirmDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
