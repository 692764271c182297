/*
 * Builds an intent that carries payment parameters taken from the session user, the current order
 * and the merchant settings, and turns the returned result bundle into a listener callback. One
 * shared instance carries the listener between these two steps. A caller sets the listener before
 * launching the intent. The response activity later calls handlePaymentResponse on that same
 * instance, so the listener must still be set at that point.
 */
package com.dorveza.dravevan.payment.mobikwik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.WalletHelper;

import org.json.JSONObject;

public class MobikwikController {
    public static MobikwikController getInstance() {
        if (instance == null) instance = new MobikwikController();
        return instance;
    }

    private static MobikwikController instance;

    /**
     * Receives the outcome; when it is null, handlePaymentResponse only logs the result.
     */
    public MobikwikController$OnMobikwikApiCompleteListener listener;

    public void setListener(MobikwikController$OnMobikwikApiCompleteListener listener) {this.listener = listener;}

    public MobikwikController() {
    }

    public Intent buildIntent(Context context, JSONObject merchantData) {
        Intent intent = new Intent("MobikwikSDK");
        // Setting the package to this app's own package limits intent resolution to components
        // inside the app.
        intent.setPackage(context.getPackageName());
        intent.setType("text/plain");

        // Requires a logged-in user and a current order group; a null from either singleton fails
        // below with a NullPointerException.
        User currentUser = SessionManager.getInstance().getUser();
        OrderGroup order = AppDataManager.getInstance().getOrderGroup();
        String orderId = order.getCouponCode();
        String email = currentUser.email;
        String cellNo = currentUser.phoneNumber;
        String amount = WalletHelper.getTotalAmount(order);
        String sdkSign = "YOUR_MOBIKWIK_SDK_SIGN";

        intent.putExtra("orderid", orderId);
        intent.putExtra("amount", amount);
        intent.putExtra("cell", cellNo);
        intent.putExtra("email", email);
        intent.putExtra("paymentOption", "mw");
        intent.putExtra("sdksign", sdkSign);

        // Merchant keys that are missing from merchantData are still added, with a null value.
        putOptionalExtras(intent, merchantData,
                "mid",
                "merchantname",
                "mode",
                "redirecturl",
                "checksumUrl",
                "pgResponseUrl",
                "debitWallet");

        return intent;
    }

    private void putOptionalExtras(Intent intent, JSONObject data, String... keys) {
        for (String key: keys) {
            // optString with a null fallback yields null for an absent key, so every listed key
            // becomes an extra either way.
            intent.putExtra(key, data.optString(key, null));
        }
    }

    /**
     * response must not be null, because a null Bundle throws on the first getString.
     */
    public void handlePaymentResponse(Bundle response) {
        String orderID = response.getString("orderid");
        String statusCodeString = response.getString("statuscode");
        // -1 stands for a missing or non-numeric status code, since parseInt throws
        // NumberFormatException on both a null string and bad text; these cases go to onFailure.
        int statusCode = -1;
        try {
            statusCode = Integer.parseInt(statusCodeString);
        } catch (NumberFormatException e) {
        }
        String statusMessage = response.getString("statusmessage");
        String amount = response.getString("amount");
        LogHelper.debug("Mobikwik Response", "orderID: " + orderID + "statusCode: " + statusCode +
                " statusMessage: " + statusMessage + " Amount: " + amount);
        // Only status 0 counts as success. For example, "0" calls onSuccess with the status
        // message as its message, while "12" calls onFailure with 12.
        if (statusCode == 0) {
            if (listener != null) {
                listener.onSuccess(orderID, statusMessage, amount);
            }
        } else {
            if (listener != null) {
                listener.onFailure(orderID, statusCode, statusMessage, amount);
            }
        }
    }
}
