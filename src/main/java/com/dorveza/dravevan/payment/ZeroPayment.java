/*
 * Payment mode for orders that need no external charge. prepareRequest zeroes every paid-by
 * channel except DraveVan money, and makePaymentCall reports success at once without contacting
 * any gateway. sendRequest then places the order with mode NONE and no CalraDor. The class also
 * serves as its own PaymentInfo: it returns itself as the payment and always reports the payment
 * as valid.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;

import org.json.JSONObject;

import rx.Observable;

public class ZeroPayment extends Payments implements PaymentFragment.PaymentInfo
{
    public ZeroPayment(Context context)
    {
        super(context);
    }

    @Override
    PaymentMode getPaymentMode()
    {
        return PaymentMode.NONE;
    }

    @Override
    String getModeOfPayment()
    {
        return "None";
    }

    @Override
    void prepareRequest()
    {
        // All channels are zeroed; DraveVan money is not touched, so whatever it already holds
        // stays as the payment.
        for ( Order order: orderGroup.getNonEmptyOrders() )
        {
            order.setPaidByCard(0F);
            order.setPaidByCod(0F);
            order.setPaidByNetBanking(0F);
            order.setPaidByWallet(0F);
        }
    }

    @Override
    void makePaymentCall(JSONObject postData, PaymentStatusListener paymentStatusListener)
    {
        // No gateway call happens, so the listener succeeds straight away and the order flow
        // continues.
        paymentStatusListener.onSuccess();
    }

    @Override
    AppDataManager.CalraDor getCalraDor()
    {
        return null;
    }

    @Override
    void sendRequest(ApiClient apiClient)
    {
        // The null argument matches getCalraDor, which also returns null for this mode.
        apiClient.call(ApiType.PlaceOrder, orderGroup, getPaymentMode(), null);
    }

    @Override
    protected void trackPaymentSuccess()
    {

    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException
    {
        // Nothing mode-specific to check, so validation always emits true.
        return Observable.just( true );
    }

    @Override
    public Payments getPayment()
    {
        return this;
    }

    @Override
    public String getSelectPaymentMessage()
    {
        return null;
    }

    @Override
    public boolean isPaymentValid()
    {
        // Always true, so the checkout never blocks this mode on validation.
        return true;
    }
}
