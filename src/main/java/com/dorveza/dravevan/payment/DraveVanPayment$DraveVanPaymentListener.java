/*
 * Callbacks that the wallet payment uses to reach its host screen: read the wallet, open the
 * sign-up, add-money and placing-order screens, report completion, and observe login state.
 */
package com.dorveza.dravevan.payment;

import com.dorveza.dravevan.money.DraveVanWallet;

import rx.Observable;

public interface DraveVanPayment$DraveVanPaymentListener
{
    public abstract DraveVanWallet getWallet();

    public abstract void onPaymentDone();

    public abstract AddMoneyFragment openAddMoney(float amount);

    public abstract PlacingOrderPopUpFragment openPlacingOrder();

    public abstract SignUpFragment openSignUp();

    public abstract Observable<Boolean> observeLogin();
}
