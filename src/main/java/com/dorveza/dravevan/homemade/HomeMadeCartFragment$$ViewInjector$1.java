/*
 * Click listener for the proceed button. ButterKnife's DebouncingOnClickListener drops rapid
 * repeat taps, and each click it accepts calls proceed() on the held fragment.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeMadeCartFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final HomeMadeCartFragment target;

    HomeMadeCartFragment$$ViewInjector$1(HomeMadeCartFragment homeMadeCartFragment) {
        this.target = homeMadeCartFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.proceed();
    }
}
