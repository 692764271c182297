/*
 * After the debouncing base class drops repeated taps, this click handler asks the owning
 * LocalitySearchFragment to run its locality search again.
 */
package com.dorveza.dravevan.locality;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LocalitySearchFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final LocalitySearchFragment fragment;

    LocalitySearchFragment$$ViewInjector$1(LocalitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.searchLocalities();
    }
}
