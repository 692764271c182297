/*
 * Binds the ViewHolder's bank field to the row's bank view, failing if that view is missing; reset
 * clears the reference again.
 */
package com.dorveza.dravevan.payment;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class BankSearchAdapter$ViewHolder$$ViewInjector
{
  public static void inject(Finder finder, BankSearchAdapter.ViewHolder holder, Object source)
  {
    holder.bank = ((NetBankingPayment)finder.findRequiredView(source, R.id.btn_citrus_list, "field 'bank'"));
  }
  
  public static void reset(BankSearchAdapter.ViewHolder holder)
  {
    holder.bank = null;
  }
}
