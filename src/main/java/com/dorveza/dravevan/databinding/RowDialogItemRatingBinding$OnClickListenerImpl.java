/*
 * Forwards a click on its view to selectStar1 of the RateViewModel last stored by setViewModel;
 * the rating row attaches it to imageView1 and reuses one instance across rebinds.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.order.review.RateViewModel;

public class RowDialogItemRatingBinding$OnClickListenerImpl implements View.OnClickListener {
    private RateViewModel viewModel;

    public RowDialogItemRatingBinding$OnClickListenerImpl setViewModel(RateViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
        this.viewModel.selectStar1(arg0);
    }
}
