/*
 * Click listener for the bring-change-of-100 row. Its debounced doClick sends each accepted click
 * to the fragment's onClickBringChangeOf100.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CashPaymentModeFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  CashPaymentModeFragment$$ViewInjector$1(CashPaymentModeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickBringChangeOf100();
  }

  final CashPaymentModeFragment fragment;
}
