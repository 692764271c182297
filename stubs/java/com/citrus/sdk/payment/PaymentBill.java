package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Amount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Citrus payment SDK's bill (com.citrus.sdk.payment.PaymentBill), which no
 * registry serves: the merchant's signed request to charge an amount, as the app's server hands it
 * over in JSON: {"merchantTxnId": "...", "amount": {"value": "250.00", "currency": "INR"},
 * "returnUrl": "..."}.
 */
public class PaymentBill {

    private final String merchantTransactionId;
    private final Amount amount;
    private final String returnUrl;

    public PaymentBill(String merchantTransactionId, Amount amount, String returnUrl) {
        this.merchantTransactionId = merchantTransactionId;
        this.amount = amount;
        this.returnUrl = returnUrl;
    }

    /**
     * Throws JSONException when the text is not such a bill.
     */
    public static PaymentBill fromJSON(String json) throws JSONException {
        JSONObject bill = new JSONObject(json);
        JSONObject amount = bill.getJSONObject("amount");
        return new PaymentBill(bill.getString("merchantTxnId"),
                new Amount(amount.getString("value"), amount.getString("currency")),
                bill.optString("returnUrl", null));
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
