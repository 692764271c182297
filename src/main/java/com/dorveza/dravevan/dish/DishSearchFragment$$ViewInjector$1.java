/*
 * Click listener on the no-internet retry button that calls the fragment's onNoInternetTapRetry;
 * the debouncing base class ignores rapid repeat taps.
 */
package com.dorveza.dravevan.dish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DishSearchFragment$$ViewInjector$1 extends DebouncingOnClickListener {

    final DishSearchFragment fragment;

    DishSearchFragment$$ViewInjector$1(DishSearchFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void doClick(View view)
    {
        fragment.onNoInternetTapRetry();
    }
}
