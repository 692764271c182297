/*
 * Opens or closes the main activity's navigation drawer when the action bar's navigation icon is
 * tapped.
 */
package com.dorveza.dravevan.money;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    ActionBarClickListener(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mainActivity.toggleNavigationDrawer();
    }

    final ReferralsFragment fragment;
}
