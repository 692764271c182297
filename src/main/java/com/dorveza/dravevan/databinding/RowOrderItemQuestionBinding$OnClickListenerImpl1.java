/*
 * Forwards each click, with the clicked view, to selectStar5 of the stored RateViewModel; setValue
 * returns null for a null model, so callers install no listener.
 */
package com.dorveza.dravevan.databinding;

public class RowOrderItemQuestionBinding$OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel mValue;
        public RowOrderItemQuestionBinding$OnClickListenerImpl1 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.mValue = value;
            return value == null ? null : this;
        }@Override
public void onClick(android.view.View arg0) {
            this.mValue.selectStar5(arg0); 
        }
}
