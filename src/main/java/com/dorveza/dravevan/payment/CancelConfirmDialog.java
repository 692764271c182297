/*
 * Intercepts the back key on the payment dialog. While the owning fragment is not loading, it asks
 * for cancel confirmation with a yes/no alert instead of closing. The alert is built once, stored
 * on the fragment and reshown on later presses.
 */
package com.dorveza.dravevan.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ionicframework.mychef720363.R;

class CancelConfirmDialog extends Dialog {
    final FreechargeWebViewDialogFragment fragment;

    CancelConfirmDialog(FreechargeWebViewDialogFragment freechargeWebViewDialogFragment, Context context, int theme) {
        super(context, theme);
        this.fragment = freechargeWebViewDialogFragment;
    }

    /**
     * Since super is never called, back never closes this dialog directly.
     */
    @Override
    public void onBackPressed() {
        // Back presses during loading are ignored, so the dialog stays open.
        if (!fragment.loading) {
            if (fragment.dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
                        .setMessage(R.string.cancel_transaction_message)
                        .setTitle(R.string.cancel_transaction_title)
                        .setPositiveButton(R.string.label_yes, new PositiveClickListener(this))
                        .setNegativeButton(R.string.label_no, new NegativeClickListener(this));
                fragment.dialog = builder.create();
                // Non-cancelable, so the user must choose Yes or No.
                fragment.dialog.setCancelable(false);
                fragment.dialog.show();
            } else if (!fragment.dialog.isShowing()) {
                fragment.dialog.show();
            }
        }
    }
}
