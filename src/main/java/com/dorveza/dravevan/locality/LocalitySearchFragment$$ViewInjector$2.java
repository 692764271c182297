/*
 * This debounced click handler calls the owning fragment's back action, which forwards to the
 * activity's back press.
 */
package com.dorveza.dravevan.locality;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LocalitySearchFragment$$ViewInjector$2 extends DebouncingOnClickListener {
    final LocalitySearchFragment fragment;

    LocalitySearchFragment$$ViewInjector$2(LocalitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onBackClicked();
    }
}
