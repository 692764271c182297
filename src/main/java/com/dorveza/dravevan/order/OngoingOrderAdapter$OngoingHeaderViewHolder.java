/*
 * Header row holder for an ongoing order that adds delivery, countdown and slot views to the base
 * header holder; the adapter shows either the slot views with the separator or the timer, and the
 * constructor fills the fields by view injection.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OngoingOrderAdapter$OngoingHeaderViewHolder extends MyOrdersBaseAdapter.HeaderViewHolder {

    TextView deliveryAddressView;
    TextView orderTimerView;
    View separatorView;
    TextView slotTimingView;
    TextView slotNameView;
    final OngoingOrderAdapter adapter3;

    public OngoingOrderAdapter$OngoingHeaderViewHolder(OngoingOrderAdapter adapter3, final View view) {
        adapter3.super(view);
        this.adapter3 = adapter3;
        ButterKnife.inject(this, view);
    }

}
