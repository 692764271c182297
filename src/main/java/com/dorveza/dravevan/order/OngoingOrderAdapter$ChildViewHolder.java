/*
 * Holds the container layout of one child row so the adapter can reuse an inflated row; the
 * constructor fills the field through view injection.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class OngoingOrderAdapter$ChildViewHolder {

    LinearLayout childContainer;

    final OngoingOrderAdapter adapter;

    public OngoingOrderAdapter$ChildViewHolder(OngoingOrderAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
