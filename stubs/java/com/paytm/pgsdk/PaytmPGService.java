package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment gateway SDK's service (com.paytm.pgsdk.PaytmPGService), which no
 * registry serves. It is billing: a transaction answers unpaid, as cancelled by the user
 * ("Transaction cancelled by user."), unless a test calls setAnswer(true), in which case it is
 * paid. It answers on the main thread after the call returns, with the order's ORDERID and
 * TXNAMOUNT and a STATUS of TXN_SUCCESS or TXN_FAILURE.
 */
public class PaytmPGService {

    private static boolean paid;

    private final boolean production;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    /**
     * Whether transactions from now on are paid (true) or cancelled by the user (false, the
     * default).
     */
    public static void setAnswer(boolean paidAnswer) {
        paid = paidAnswer;
    }

    public boolean isProduction() {
        return production;
    }

    /**
     * clientCertificate is not used by this stand-in; the app passes null.
     */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParameters,
                                        final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder order = this.order;
        final PaytmMerchant merchant = this.merchant;
        final boolean paidAnswer = paid;
        // No payment page opens and the checksum URLs are never called, unlike the Paytm SDK;
        // context, both flags and production are ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (order == null || merchant == null) {
                    callback.clientAuthenticationFailed("Service not initialized");
                    return;
                }
                Bundle response = new Bundle();
                response.putString("ORDERID", order.getRequestParameters().get("ORDER_ID"));
                response.putString("TXNAMOUNT", order.getRequestParameters().get("TXN_AMOUNT"));
                if (paidAnswer) {
                    response.putString("STATUS", "TXN_SUCCESS");
                    callback.onTransactionSuccess(response);
                } else {
                    response.putString("STATUS", "TXN_FAILURE");
                    callback.onTransactionFailure("Transaction cancelled by user.", response);
                }
            }
        });
    }
}
