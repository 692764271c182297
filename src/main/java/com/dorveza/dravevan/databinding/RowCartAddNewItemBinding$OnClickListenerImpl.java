/*
 * Forwards a click to the add handler of the view model most recently given to setViewModel.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.cart.AddNewItemVM;

public class RowCartAddNewItemBinding$OnClickListenerImpl implements View.OnClickListener {
    private AddNewItemVM viewModel;

    public RowCartAddNewItemBinding$OnClickListenerImpl setViewModel(AddNewItemVM value) {
        this.viewModel = value;
        // A null model yields null, so the binding installs no click listener at all.
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.onAddClick(view);
    }
}
