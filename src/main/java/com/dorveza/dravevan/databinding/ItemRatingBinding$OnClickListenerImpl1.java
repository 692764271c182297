/*
 * Forwards each click to the held RatingFragmentViewModel's submit; setViewModel returns null for
 * a null model, so ItemRatingBinding can clear the click listener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.order.review.RatingFragmentViewModel;

public class ItemRatingBinding$OnClickListenerImpl1 implements View.OnClickListener {
    private RatingFragmentViewModel viewModel;

    public ItemRatingBinding$OnClickListenerImpl1 setViewModel(RatingFragmentViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.submit(view);
    }
}
