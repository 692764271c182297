/*
 * Click listener that forwards each click, with the clicked view, to RateViewModel.selectStar4.
 */
package com.dorveza.dravevan.databinding;

public class MfLandingOrderItemQuestionBinding$OnClickListenerImpl4 implements android.view.View.OnClickListener{
    private com.dorveza.dravevan.order.review.RateViewModel viewModel;
    public MfLandingOrderItemQuestionBinding$OnClickListenerImpl4 setViewModel(com.dorveza.dravevan.order.review.RateViewModel value) {
        this.viewModel = value;
        // Returns null instead of this when given null, so the result can be set directly as a
        // view's listener.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.viewModel.selectStar4(arg0);
    }
}
