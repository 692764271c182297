/*
 * Fills in the payment-mode hooks of its Payments base class for net banking. Validation demands a
 * chosen bank, prepareRequest splits each order's amount, and sendRequest places the order with
 * the bank code. makePaymentCall charges the bill taken from the order reply through the gateway
 * client. Outcomes reach the caller only through the PaymentStatusListener: as success, as
 * failure, or as a failure marked cancelled by the user.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.util.AttributeSet;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType.PGPayment;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse.Status;
import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * One bank in the net-banking lists, as a payment view: tapping it selects that bank, and paying
 * sends the bank code with the order and charges the bill to the bank through the Citrus gateway.
 */
public class NetBankingPayment extends Payments {

    /**
     * Null until setBankInfo is called; validatePaymentSpecific refuses to go on without it, and
     * the request and payment steps read its code and name.
     */
    private BankInfo bankInfo;

    public NetBankingPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    @Override
    PaymentMode getPaymentMode() {
        return PaymentMode.NET_BANKING;
    }

    @Override
    String getModeOfPayment() {
        return "Net Banking";
    }

    @Override
    void prepareRequest() {
        // The bank covers what DraveVan money leaves unpaid; the other channels are zeroed.
        for (Order order : orderGroup.getNonEmptyOrders()) {
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            order.setPaidByWallet(0f);
            // Example: a payable amount of 500, with 120 paid from the app's money, leaves 380 for
            // the bank.
            order.setPaidByNetBanking(order.getPayableAmountOrZero() - order.getPaidByDravevanMoney());
        }
    }

    @Override
    void sendRequest(ApiClient client) {
        // The bank code goes last, so the placed order carries the chosen bank.
        client.call(ApiType.PlaceOrder, orderGroup, getPaymentMode(), getCalraDor(), bankInfo.getBankCode());
    }

    @Override
    void makePaymentCall(JSONObject paymentJSON, final PaymentStatusListener listener) {
        try {
            // The reply must hold the bill as JSON text under bill_citrus; a missing key throws
            // JSONException and is reported as a gateway failure below.
            String citrusBill = paymentJSON.getString("bill_citrus");
            LogHelper.debug("Citrus", "CitrusBill: " + citrusBill);
            PGPayment pgPayment = new PGPayment(PaymentBill.fromJSON(citrusBill),
                    new NetbankingOption(bankInfo.getBankName(), bankInfo.getBankCode()));
            CitrusHelper.client.pgPayment(pgPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse response) {
                    LogHelper.debug("Net Banking Payment", "NetBankingPaymentSuccess: " + response.getMessage());
                    listener.onSuccess();
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.debug("Net Banking Payment", "NetBankingPaymentFailure: " + error.getMessage());
                    PaymentException exception = new PaymentException(paymentFailedMessage);
                    // A CANCELLED status marks the failure as cancelled by the user, so it can be
                    // told apart from a refused payment.
                    exception.setUserCancelled(error.getStatus() == Status.CANCELLED);
                    listener.onFailure(exception);
                }
            });
        } catch (JSONException | CitrusException e) {
            e.printStackTrace();
            listener.onFailure(new PaymentException(gatewayFailedMessage));
        }
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.CITRUS;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        // Checked before anything reads the bank, so a missing choice shows the select-a-bank
        // message.
        if (bankInfo == null) {
            throw new PaymentException(getResources().getString(R.string.err_select_a_bank));
        }
        return Observable.just(true);
    }
}
