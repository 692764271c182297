/*
 * Forwards a click on its view to onConfirmClick of the AddOnViewModel last stored by
 * setViewModel; the no-result panel attaches it to its root container and reuses one instance.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.AddOnViewModel;

public class RowExploreDishesNoResultBinding$OnClickListenerImpl
        implements View.OnClickListener {
    private AddOnViewModel viewModel;

    public RowExploreDishesNoResultBinding$OnClickListenerImpl setViewModel(AddOnViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
        this.viewModel.onConfirmClick(arg0);
    }

}
