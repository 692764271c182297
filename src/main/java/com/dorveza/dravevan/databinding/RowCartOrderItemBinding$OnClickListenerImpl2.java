/*
 * Forwards a click to the order-item model's remove handler; the binding attaches it to the
 * secondary button.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.cart.OrderItemVM;

public class RowCartOrderItemBinding$OnClickListenerImpl2 implements View.OnClickListener {
    private OrderItemVM viewModel;

    public RowCartOrderItemBinding$OnClickListenerImpl2 setViewModel(OrderItemVM value) {
        this.viewModel = value;
        // A null model yields null, so the secondary button loses its click listener.
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.onRemoveClick(view);
    }
}
