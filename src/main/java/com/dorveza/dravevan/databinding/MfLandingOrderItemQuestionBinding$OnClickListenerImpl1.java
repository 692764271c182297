/*
 * Click listener that forwards each click, with the clicked view, to RateViewModel.selectStar5.
 */
package com.dorveza.dravevan.databinding;

public class MfLandingOrderItemQuestionBinding$OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private com.dorveza.dravevan.order.review.RateViewModel viewModel;
    public MfLandingOrderItemQuestionBinding$OnClickListenerImpl1 setViewModel(com.dorveza.dravevan.order.review.RateViewModel value) {
        this.viewModel = value;
        // Returns null instead of this when given null, so the result can be set directly as a
        // view's listener.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.viewModel.selectStar5(arg0);
    }
}
