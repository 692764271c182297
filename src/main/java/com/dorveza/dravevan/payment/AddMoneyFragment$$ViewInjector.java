/*
 * Binds AddMoneyFragment's view fields to views found by id in the given source, and sets the
 * add-money button to call initateLoadMoney. ButterKnife's findRequiredView fails with an error
 * naming the field when an id is absent, so every one of these ids must exist in the layout passed
 * in. The add-money click goes through ButterKnife's DebouncingOnClickListener, which drops taps
 * that come too soon after one it has just handled. reset nulls the same fields so the fragment no
 * longer holds the views.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class AddMoneyFragment$$ViewInjector {
    public static void inject(Finder finder, final AddMoneyFragment target, Object source) {
        target.mAmountBox = (EditText) finder.findRequiredView(source, R.id.et_add_money_amount, "field 'mAmountBox'");
        // The one lookup serves both the field and the click listener, so the listener is attached
        // to the exact view stored in mAddMoneyButton.
        View view = finder.findRequiredView(source, R.id.btn_add_money, "field 'mAddMoneyButton' and method 'initateLoadMoney'");
        target.mAddMoneyButton = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.initateLoadMoney();
            }
        });
        target.mFrameLayout = (FrameLayout) finder.findRequiredView(source, R.id.fl_card_payment_frame, "field 'mFrameLayout'");
        target.mAddHundredButton = (Button) finder.findRequiredView(source, R.id.btn_add_hundred, "field 'mAddHundredButton'");
        target.mAddFiveHundredButton = (Button) finder.findRequiredView(source, R.id.btn_add_five_hundred, "field 'mAddFiveHundredButton'");
        target.mAddThousandButton = (Button) finder.findRequiredView(source, R.id.btn_add_thousand, "field 'mAddThousandButton'");
        target.mWhiteScreen = finder.findRequiredView(source, R.id.white_screen, "field 'mWhiteScreen'");
        target.mAddMoneyOverlay = (RelativeLayout) finder.findRequiredView(source, R.id.rl_add_money_btn_overlay, "field 'mAddMoneyOverlay'");
    }

    /**
     * Clears only the fields; the click listener stays on the view object itself.
     */
    public static void reset(AddMoneyFragment target) {
        target.mAmountBox = null;
        target.mAddMoneyButton = null;
        target.mFrameLayout = null;
        target.mAddHundredButton = null;
        target.mAddFiveHundredButton = null;
        target.mAddThousandButton = null;
        target.mWhiteScreen = null;
        target.mAddMoneyOverlay = null;
    }
}
