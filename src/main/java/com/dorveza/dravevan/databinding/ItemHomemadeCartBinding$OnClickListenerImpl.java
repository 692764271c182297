/*
 * Forwards each click to the stored OrderItemViewModel's onIncrementClicked; setViewModel returns
 * this listener, or null for a null model, so its result can be handed straight to a view.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.homemade.OrderItemViewModel;

public class ItemHomemadeCartBinding$OnClickListenerImpl implements View.OnClickListener {
    private OrderItemViewModel value;
    public ItemHomemadeCartBinding$OnClickListenerImpl setViewModel(OrderItemViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) { 
        this.value.onIncrementClicked(view); 
    }
  }
