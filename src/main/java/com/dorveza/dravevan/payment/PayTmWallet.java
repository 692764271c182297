/*
 * Runs a payment through the Paytm SDK. makePaymentCall first copies gateway settings from the
 * config JSON into fields with readConfig, then startTransaction builds the order parameter map
 * from those fields, the order group and the session user, initializes the shared service and
 * starts the transaction. Each SDK callback stops the analytics session and reports success or
 * failure to the listener. Fields persist between calls, so a key absent or null in a later config
 * keeps the earlier value, except promoCampId, which is reset to null.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PayTmWallet extends Wallet {

    /**
     * Package-private gateway settings; each stays null until some config supplies it.
     */
    String checksumGenerationUrl;
    String checksumVerificationUrl;
    String merchantId;
    String industryId;
    String channelId;
    String theme;
    String website;
    String promoCampId;

    public PayTmWallet(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void makePaymentCall(JSONObject config, final PaymentStatusListener listener) {
        try {
            readConfig(config);
            startTransaction(listener);

        } catch (JSONException e) {
            // A JSONException skips startTransaction, so no SDK transaction starts and the
            // listener gets the inherited generic gateway message.
            e.printStackTrace();
            listener.onFailure(new PaymentException(gatewayFailedMessage));
        }
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.PAYTM;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        return Observable.just(true);
    }

    private void readConfig(JSONObject config) throws JSONException {

        // isNull is true both for a missing key and for JSON null, so either leaves the field
        // unchanged.
        if (!config.isNull("checksumGenerationUrl")) {
            checksumGenerationUrl = config.getString("checksumGenerationUrl");
        }

        if (!config.isNull("checksumVerificationUrl")) {
            checksumVerificationUrl = config.getString("checksumVerificationUrl");
        }

        if (!config.isNull("merchantId")) {
            merchantId = config.getString("merchantId");
        }

        if (!config.isNull("industryId")) {
            industryId = config.getString("industryId");
        }

        if (!config.isNull("theme")) {
            theme = config.getString("theme");
        }

        if (!config.isNull("website")) {
            website = config.getString("website");
        }

        if (!config.isNull("channelId")) {
            channelId = config.getString("channelId");
        }

        // Cleared rather than kept, so a promo id from an earlier config is never sent with a
        // later order.
        if (!config.has("promoCampId") || config.isNull("promoCampId")) {
            promoCampId = null;
        } else {
            promoCampId = config.getString("promoCampId");
        }

    }


    private void startTransaction(final PaymentStatusListener listener) {
        PaytmPGService service = WalletHelper.getPaytmService();
        User user = SessionManager.getInstance().getUser();

        // The order id sent to Paytm is the order group's coupon code.
        String orderId = orderGroup.getCouponCode();
        String customerId = SessionManager.getInstance().getUserId();
        String transactionAmount = WalletHelper.getTotalAmount(orderGroup);
        String payTmUserEmail = user.email;
        String payTmUserMobile = user.phoneNumber;

        // Keys are Paytm order parameter names; a value is null when the config or user never
        // supplied it, since HashMap accepts nulls.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("MID", merchantId);
        paramMap.put("CUST_ID", customerId);
        paramMap.put("CHANNEL_ID", channelId);
        paramMap.put("INDUSTRY_TYPE_ID", industryId);
        paramMap.put("WEBSITE", website);
        paramMap.put("TXN_AMOUNT", transactionAmount);
        paramMap.put("EMAIL", payTmUserEmail);
        paramMap.put("MOBILE_NO", payTmUserMobile);
        paramMap.put("THEME", theme);

        // Sent only when the latest config carried a non-null promoCampId.
        if (promoCampId != null) {
            paramMap.put("PROMO_CAMP_ID", promoCampId);
        }

        PaytmOrder paytmOrder = new PaytmOrder(paramMap);

        // The checksum generation and verification URLs from the config are handed to the SDK
        // through the merchant object.
        PaytmMerchant paytmMerchant = new PaytmMerchant(checksumGenerationUrl, checksumVerificationUrl);
        service.initialize(paytmOrder, paytmMerchant, null);
        // Analytics session opened just before the SDK screen; all six callbacks below stop it
        // before reporting, so it ends however the transaction ends.
        AppseeHelper.startSession();
        service.startPaymentTransaction(getContext(), true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                AppseeHelper.stopSession();
                listener.onSuccess();
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                AppseeHelper.stopSession();
                PaymentException paymentException = new PaymentException("Transaction Failure", inErrorMessage);
                // Flagged as user-cancelled only when the SDK message is exactly "Transaction
                // cancelled by user."; any other text, or null, is a plain failure.
                paymentException.setUserCancelled(inErrorMessage == null ? false : inErrorMessage.contentEquals("Transaction cancelled by user."));
                listener.onFailure(paymentException);
            }

            @Override
            public void networkNotAvailable() {
                AppseeHelper.stopSession();
                listener.onFailure(new PaymentException("Network Not Available"));
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                AppseeHelper.stopSession();
                listener.onFailure(new PaymentException("Client Authentication Failed", inErrorMessage));
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                AppseeHelper.stopSession();
                listener.onFailure(new PaymentException("UI Error", inErrorMessage));
            }

            @Override
            public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {
                AppseeHelper.stopSession();
                // Detail joins message and failing URL with "::"; e.g. message "timeout" and URL u
                // give "timeout::u".
                listener.onFailure(new PaymentException("Error Loading Page", inErrorMessage + "::" + inFailingUrl));
            }
        });
    }

}
