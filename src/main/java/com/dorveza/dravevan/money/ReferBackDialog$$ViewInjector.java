/*
 * Wires the referrals intro button so that a click calls ReferBackDialog.goToReferralsPage.
 * ButterKnife's DebouncingOnClickListener ignores a quick repeat click.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class ReferBackDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ReferBackDialog target, Object source) {
        View _view;

        _view = finder.findRequiredView(source, R.id.btn_referrals_intro, "method 'goToReferralsPage'");
        _view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToReferralsPage();
            }
        });
    }

    /**
     * Only a click listener is set and no field is bound, so there is nothing to clear.
     */
    public static void reset(ReferBackDialog target) {
    }
}
