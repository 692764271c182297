/*
 * Click listener for the error view's retry button that restarts the bank fetch through loadBanks,
 * with repeat taps debounced.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BankSearchFragment$$ViewInjector$2 extends DebouncingOnClickListener
{
  final BankSearchFragment target;

  BankSearchFragment$$ViewInjector$2(BankSearchFragment target)
  {
    this.target = target;
  }
  
  @Override
  public void doClick(View view)
  {
    target.loadBanks();
  }
}
