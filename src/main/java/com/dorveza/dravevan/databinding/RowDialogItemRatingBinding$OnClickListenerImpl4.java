/*
 * Forwards a click on its view to selectStar4 of the RateViewModel last stored by setViewModel;
 * the rating row attaches it to imageView4 and reuses one instance across rebinds.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.order.review.RateViewModel;

public class RowDialogItemRatingBinding$OnClickListenerImpl4
        implements View.OnClickListener {
    private RateViewModel viewModel;

    public RowDialogItemRatingBinding$OnClickListenerImpl4 setViewModel(RateViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
        this.viewModel.selectStar4(arg0);
    }
}
