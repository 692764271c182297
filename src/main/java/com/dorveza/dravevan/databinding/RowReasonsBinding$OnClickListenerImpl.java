/*
 * Forwards each click to the view model's clickReason3; setViewModel re-points the listener and
 * returns null for a null view model, so the binding clears that view's click handler.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.order.review.ReasonsViewModel;

public class RowReasonsBinding$OnClickListenerImpl implements android.view.View.OnClickListener{
    private ReasonsViewModel viewModel;
    public RowReasonsBinding$OnClickListenerImpl setViewModel(ReasonsViewModel viewModel) {
        this.viewModel = viewModel;
        return viewModel == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) { 
     viewModel.clickReason3(arg0); 
    }
}
