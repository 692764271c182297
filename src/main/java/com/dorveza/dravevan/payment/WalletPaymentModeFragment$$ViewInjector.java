/*
 * Binds the wallet payment fragment's layout views to its fields and wires click handlers for the
 * five wallet options. inject must run after the layout is inflated, since each view is required
 * and looked up from source. reset nulls the same seven fields that inject sets.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class WalletPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.WalletPaymentModeFragment target, Object source) {
    // Each lookup fails if the id is absent from the layout, so every one of these views must
    // exist in the inflated layout.
    target.walletErrorView = (android.widget.TextView) finder.findRequiredView(source, R.id.no_wallet_error_text, "field 'mWalletErrorView'");
    target.walletInfoLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.wallet_payment_layout, "field 'mWalletInfoLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_mobikwik_wallet, "field 'mMobikwikTV' and method 'onMobikwikSelected'");
    // The view is cast straight to the field's type, so the layout element behind each id must be
    // that class or a subclass.
    target.mobikwikWallet = (com.dorveza.dravevan.payment.Payments) view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, which keeps
    // one tap from starting overlapping selections.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // selectMobikwik only clears the selected state of the other four wallets; the tapped
          // view's own state is left as the view sets it.
          target.selectMobikwik();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ola_wallet, "field 'mOlaWallet' and method 'onOlaMoneySelected'");
    target.olaMoneyWallet = (com.dorveza.dravevan.payment.OlaMoneyWallet) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectOlaMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_paytm_wallet, "field 'mPayTMTV' and method 'onPayTMSelected'");
    target.paytmWallet = (com.dorveza.dravevan.payment.Payments) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectPaytm();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_payumoney, "field 'mPayUMoneyTV' and method 'onPayUMoneySelected'");
    target.payUMoneyWallet = (com.dorveza.dravevan.payment.PayUMoneyWallet) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectPayUMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_freecharge_wallet, "field 'mFreechargeWalletTV' and method 'onFreechargeSelected'");
    target.freechargeWallet = (com.dorveza.dravevan.payment.FreechargeWallet) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectFreecharge();
        }
      });
  }

  /**
   * This drops the fragment's references to these views; any view used after reset and before the
   * next inject is null.
   */
  public static void reset(com.dorveza.dravevan.payment.WalletPaymentModeFragment target) {
    target.walletErrorView = null;
    target.walletInfoLayout = null;
    target.mobikwikWallet = null;
    target.olaMoneyWallet = null;
    target.paytmWallet = null;
    target.payUMoneyWallet = null;
    target.freechargeWallet = null;
  }
}
