/*
 * Debounced click listener that the injector attaches to the wish button; each accepted click
 * calls shareWish on the fragment it holds.
 */
package com.dorveza.dravevan.order;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyOrdersFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final MyOrdersFragment fragment;

    MyOrdersFragment$$ViewInjector$1(final MyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.shareWish();
    }
}
