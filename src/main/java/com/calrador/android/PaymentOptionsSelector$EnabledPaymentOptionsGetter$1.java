/*
 * Receives the saved cards fetched after the enabled-options lookup. It dismisses the getter's
 * progress dialog and stores the cards in the selector's static savedCards. It then renders with
 * autoClick true, so a single enabled option starts at once.
 */
package com.calrador.android;

import com.calrador.android.model.SavedCardResponse;

class PaymentOptionsSelector$EnabledPaymentOptionsGetter$1 implements GetSavedCards.GetSavedCardsListener
{
    PaymentOptionsSelector$EnabledPaymentOptionsGetter$1(PaymentOptionsSelector$EnabledPaymentOptionsGetter enabledpaymentoptionsgetter)
    {
        super();
        getter = enabledpaymentoptionsgetter;
    }

    @Override
    public void onCardsLoaded(SavedCardResponse.CardDetails acarddetails[])
    {
        if(getter.progressDialog != null && getter.progressDialog.isShowing())
            getter.progressDialog.dismiss();
        PaymentOptionsSelector.savedCards = acarddetails;
        getter.selector.renderPaymentOptions(true);
    }

    final PaymentOptionsSelector$EnabledPaymentOptionsGetter getter;
}
