/*
 * Forwards each click to the stored OrderItemViewModel's onDecrementClicked; setViewModel returns
 * this listener, or null for a null model, so its result can be handed straight to a view.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.homemade.OrderItemViewModel;

public class ItemHomemadeCartBinding$OnClickListenerImpl1 implements View.OnClickListener {
    private OrderItemViewModel value;
    public ItemHomemadeCartBinding$OnClickListenerImpl1 setViewModel(OrderItemViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) { 
        this.value.onDecrementClicked(view); 
    }
  }
