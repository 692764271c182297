/*
 * Click listener for the bring-change-of-500 row. Its debounced doClick sends each accepted click
 * to the fragment's onClickBringChangeOf500.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CashPaymentModeFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  CashPaymentModeFragment$$ViewInjector$2(CashPaymentModeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickBringChangeOf500();
  }

  final CashPaymentModeFragment fragment;
}
