package com.dorveza.dravevan.money;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * ButterKnife injector for the @InjectView fields of WithdrawMoneyFragment.
 */
public class WithdrawMoneyFragment$$ViewInjector {
    /**
     * Every view is required: a missing id throws with the field name, and a view of another type
     * fails the cast.
     */
    public static void inject(ButterKnife.Finder finder, WithdrawMoneyFragment target, Object source) {
        View _view;

        _view = finder.findRequiredView(source, R.id.tv_current_cash_balance_amount, "field 'mBalanceAmount'");
        target.mBalanceAmount = (TextView) _view;

        _view = finder.findRequiredView(source, R.id.et_withdraw_money_amount, "field 'mWithdrawMoneyBox'");
        target.mWithdrawMoneyBox = (EditText) _view;

        _view = finder.findRequiredView(source, R.id.btn_withdraw_checkout, "field 'mCheckoutButton'");
        target.mCheckoutButton = (Button) _view;

        _view = finder.findRequiredView(source, R.id.btn_checkout_disabled, "field 'mCheckoutDisabled'");
        target.mCheckoutDisabled = (Button) _view;

        _view = finder.findRequiredView(source, R.id.btn_full_amount, "field 'mFullAmountButton'");
        target.mFullAmountButton = (Button) _view;
    }

    /**
     * Clears the view references only; after this the fields are null and must not be used.
     */
    public static void reset(WithdrawMoneyFragment target) {
        target.mBalanceAmount = null;
        target.mWithdrawMoneyBox = null;
        target.mCheckoutButton = null;
        target.mCheckoutDisabled = null;
        target.mFullAmountButton = null;
    }
}
