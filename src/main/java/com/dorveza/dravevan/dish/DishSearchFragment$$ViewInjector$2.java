/*
 * Click listener on the back button that calls the fragment's onClickItemQueryCancel; the
 * debouncing base class ignores rapid repeat taps.
 */
package com.dorveza.dravevan.dish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DishSearchFragment$$ViewInjector$2 extends DebouncingOnClickListener {

    final DishSearchFragment fragment;

    DishSearchFragment$$ViewInjector$2(DishSearchFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void doClick(View view)
    {
        fragment.onClickItemQueryCancel();
    }
}
