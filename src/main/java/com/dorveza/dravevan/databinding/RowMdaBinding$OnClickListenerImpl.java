/*
 * Forwards a click to the held CartDeliveryInfoViewModel's onRestaurantClick. setValue stores the
 * model and returns this, or null for a null model, so the row gets no listener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;

public class RowMdaBinding$OnClickListenerImpl implements View.OnClickListener{
    private CartDeliveryInfoViewModel viewModel;
    
    public RowMdaBinding$OnClickListenerImpl setValue(CartDeliveryInfoViewModel value) {
        this.viewModel = value;
        return value != null ? this : null;
    }

    @Override
    public void onClick(android.view.View view) {
        viewModel.onRestaurantClick(view);
    }
}
