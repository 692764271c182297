/*
 * Closes the dialog if it is showing, then switches the navigation drawer to the position that
 * holds ReferralsFragment.
 */
package com.dorveza.dravevan.money;

import android.app.Dialog;

import com.dorveza.dravevan.MainActivity;

public class ReferBackDialog {

    private MainActivity activity;
    private Dialog dialog;

    public void goToReferralsPage() {
        dismissDialog();
        activity.navigationDrawer.selectItem(activity.navigationDrawer.findPositionByFragment(ReferralsFragment.class));
    }

    public void dismissDialog() {
        // The null check makes dismissal a no-op when the dialog was never created or is already
        // closed.
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
