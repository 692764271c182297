/*
 * Forwards a click to the order-item model's delete handler; the binding attaches it to the
 * quantity view.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.cart.OrderItemVM;

public class RowCartOrderItemBinding$OnClickListenerImpl1 implements View.OnClickListener {
    private OrderItemVM viewModel;

    public RowCartOrderItemBinding$OnClickListenerImpl1 setViewModel(OrderItemVM value) {
        this.viewModel = value;
        // A null model yields null, so the quantity view ends up with no click listener.
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.onDeleteClick(view);
    }
}
