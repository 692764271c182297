/*
 * Binds CashPaymentModeFragment's view fields and click handlers to views found by id in its
 * layout, and clears those fields again. inject looks up five views and stores them in the
 * fragment. It then puts debounced listeners on the three bring-change rows, so each row's click
 * reaches the matching fragment method. reset nulls the stored views but leaves the listeners on
 * the views.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class CashPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CashPaymentModeFragment target, Object source) {
    // findRequiredView fails with an error naming the quoted description when the id is not in the
    // layout, so each id used here must exist there.
    target.checkBoxChangeOf100 = (CheckBox) finder.findRequiredView(source, R.id.check_box_change_of_100, "field 'mCheckBoxChangeOf100'");
    target.checkBoxChangeOf500 = (CheckBox) finder.findRequiredView(source, R.id.check_box_change_of_500, "field 'mCheckBoxChangeOf500'");
    target.checkBoxChangeOf1000 = (CheckBox) finder.findRequiredView(source, R.id.check_box_change_of_1000, "field 'mCheckBoxChangeOf1000'");
    target.cashPaymentErrorView = (TextView) finder.findRequiredView(source, R.id.no_cash_payment_error_text, "field 'mCashPaymentErrorView'");
    target.cashPaymentLayout = finder.findRequiredView(source, R.id.cash_payment_layout, "field 'mCashPaymentLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.bring_me_change_100_layout, "method 'onClickBringChangeOf100'");
    view.setOnClickListener(new CashPaymentModeFragment$$ViewInjector$1(target));
    view = finder.findRequiredView(source, R.id.bring_me_change_500_layout, "method 'onClickBringChangeOf500'");
    view.setOnClickListener(new CashPaymentModeFragment$$ViewInjector$2(target));
    view = finder.findRequiredView(source, R.id.bring_me_change_1000_layout, "method 'onClickBringChangeOf1000'");
    view.setOnClickListener(new CashPaymentModeFragment$$ViewInjector$3(target));
  }

  public static void reset(CashPaymentModeFragment target) {
    target.checkBoxChangeOf100 = null;
    target.checkBoxChangeOf500 = null;
    target.checkBoxChangeOf1000 = null;
    target.cashPaymentErrorView = null;
    target.cashPaymentLayout = null;
  }
}
