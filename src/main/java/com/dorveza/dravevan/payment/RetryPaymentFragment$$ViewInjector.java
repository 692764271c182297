/*
 * Binds the retry-payment fragment's views from its inflated layout by id: the error layout, the
 * two buttons and the progress bar. The filled button is wired to pay by cash on delivery and the
 * hollow button to go back. reset nulls the same four fields so the fragment no longer holds the
 * views.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.Button;

import com.ionicframework.mychef720363.R;

public class RetryPaymentFragment$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final RetryPaymentFragment target, Object source) {
    target.errorRelativeLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_retry_payment, "field 'mErrorRelativeLayout'");
    View view;
    // findRequiredView throws with this description text if the id is absent from the layout, so a
    // missing view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.btn_error_optional, "field 'mPlaceOrder' and method 'placeOrder'");
    target.placeOrderButton = (Button) view;
    // ButterKnife's debouncing listener drops a click that follows closely on another, so a double
    // tap starts only one cash payment.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.payWithCod();
        }
      });
    // The hollow button only leaves the screen through goBack.
    view = finder.findRequiredView(source, R.id.btn_error_hollow, "field 'mTryAgain' and method 'retryPayment'");
    target.tryAgainButton = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.goBack();
        }
      });
    target.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) finder.findRequiredView(source, R.id.retry_progress_bar, "field 'mProgressBar'");
  }

  public static void reset(RetryPaymentFragment target) {
    target.errorRelativeLayout = null;
    target.placeOrderButton = null;
    target.tryAgainButton = null;
    target.progressBar = null;
  }
}
