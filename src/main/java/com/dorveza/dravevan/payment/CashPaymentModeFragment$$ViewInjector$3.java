/*
 * Click listener for the bring-change-of-1000 row. Its debounced doClick sends each accepted click
 * to the fragment's onClickBringChangeOf1000.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CashPaymentModeFragment$$ViewInjector$3 extends DebouncingOnClickListener {
  CashPaymentModeFragment$$ViewInjector$3(CashPaymentModeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickBringChangeOf1000();
  }

  final CashPaymentModeFragment fragment;
}
