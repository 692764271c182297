/*
 * Forwards a click to the order-item model's add handler; the binding attaches it to the primary
 * button.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.cart.OrderItemVM;

public class RowCartOrderItemBinding$OnClickListenerImpl implements View.OnClickListener {
    private OrderItemVM viewModel;

    public RowCartOrderItemBinding$OnClickListenerImpl setViewModel(OrderItemVM value) {
        this.viewModel = value;
        // A null model yields null, so the binding removes the button's click listener.
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.onAddClick(view);
    }
}
