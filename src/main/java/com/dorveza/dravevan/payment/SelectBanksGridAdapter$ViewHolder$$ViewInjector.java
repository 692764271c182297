/*
 * Binds the ViewHolder's single bank button from a grid cell by id and throws if it is absent;
 * reset nulls it again.
 */
package com.dorveza.dravevan.payment;

import com.ionicframework.mychef720363.R;

public class SelectBanksGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, SelectBanksGridAdapter.ViewHolder target, Object source) {
    target.bank = (NetBankingPayment) finder.findRequiredView(source, R.id.btn_citrus_grid, "field 'bank'");
  }

  public static void reset(SelectBanksGridAdapter.ViewHolder target) {
    target.bank = null;
  }
}
