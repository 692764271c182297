/*
 * Listener for the cart action bar's navigation icon. Each click is passed to the main activity's
 * onBackPressed().
 */
package com.dorveza.dravevan.homemade;

import android.view.View;

class HomeMadeCartFragment$1 implements View.OnClickListener {
    final HomeMadeCartFragment fragment;

    HomeMadeCartFragment$1(HomeMadeCartFragment homeMadeCartFragment) {
        this.fragment = homeMadeCartFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mainActivity.onBackPressed();
    }
}
