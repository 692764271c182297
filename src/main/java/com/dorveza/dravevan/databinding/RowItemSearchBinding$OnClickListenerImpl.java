/*
 * Forwards a click to the held DishViewModel's onSelect. setValue stores the model and returns
 * this, or null for a null model, so the view then gets no listener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;

public class RowItemSearchBinding$OnClickListenerImpl implements View.OnClickListener{
    private DishViewModel viewModel;
    
    public RowItemSearchBinding$OnClickListenerImpl setValue(DishViewModel value) {
        this.viewModel = value;
        return value != null ? this : null;
    }

    @Override
    public void onClick(View view) {
        viewModel.onSelect(view);
    }
}
