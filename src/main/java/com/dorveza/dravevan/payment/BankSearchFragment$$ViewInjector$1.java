/*
 * Click listener for the back button that calls handleBack; the debouncing base class ignores
 * rapid repeat clicks.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BankSearchFragment$$ViewInjector$1 extends DebouncingOnClickListener
{
  final BankSearchFragment target;

  BankSearchFragment$$ViewInjector$1(BankSearchFragment target)
  {
    this.target = target;
  }
  
  @Override
  public void doClick(View view)
  {
    target.handleBack();
  }
}
