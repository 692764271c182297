/*
 * Binds the withdraw screen's three input boxes, the withdraw button and its overlay from a source
 * into a WithdrawBankDetailsFragment, and reset clears them again.
 */
package com.dorveza.dravevan.money;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.ionicframework.mychef720363.R;

public class WithdrawBankDetailsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WithdrawBankDetailsFragment target, Object source) {
        View view;
        // Every lookup is required, so a layout missing any of these ids fails here, with the
        // string naming the field in the error. The casts assume each id belongs to a view of the
        // matching type.
        view = finder.findRequiredView(source, R.id.et_account_number, "field 'mAccountNumberBox'");
        target.accountNumberBox = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.et_account_holder_name, "field 'mAccountHolderNameBox'");
        target.accountHolderNameBox = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.et_ifsc_code, "field 'mIfscCodeBox'");
        target.ifscCodeBox = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mWithdrawButton'");
        target.withdrawButton = (Button) view;
        view = finder.findRequiredView(source, R.id.rl_withdraw_btn_overlay, "field 'mWithdrawButtonOverlay'");
        target.withdrawButtonOverlay = (RelativeLayout) view;
    }

    /**
     * After this, all five view fields are null until inject runs again.
     */
    public static void reset(WithdrawBankDetailsFragment target) {
        target.accountNumberBox = null;
        target.accountHolderNameBox = null;
        target.ifscCodeBox = null;
        target.withdrawButton = null;
        target.withdrawButtonOverlay = null;
    }
}
