/*
 * Footer row holder built on the base adapter's footer holder: the qualified super call ties it to
 * the given adapter instance, and injection then binds its views.
 */
package com.dorveza.dravevan.order;

import android.view.View;

import butterknife.ButterKnife;

public class OngoingOrderAdapter$OngoingFooterViewHolder extends MyOrdersBaseAdapter.FooterViewHolder {

    final OngoingOrderAdapter adapter2;

    public OngoingOrderAdapter$OngoingFooterViewHolder(OngoingOrderAdapter adapter, final View view) {
        adapter.super(view);
        this.adapter2 = adapter;
        ButterKnife.inject(this, view);
    }
}
