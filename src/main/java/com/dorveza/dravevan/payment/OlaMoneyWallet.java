/*
 * Runs a payment through an Ola Money web page and turns the page's JSON reply into a success or
 * failure callback. makePaymentCall stores the listener, then hands the registered
 * OlaWebViewListener a URL built from the config JSON (Base64 bill) and the session user's
 * URL-encoded phone number. The reply arrives later as a string through setResponse, which
 * parseResponse maps onto the stored listener; init reports a user cancellation through the same
 * listener. setOlaWebViewListener must run before makePaymentCall, and setResponse or init only
 * after it, because both need statusListener3.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class OlaMoneyWallet extends Wallet {

    private OlaWebViewListener webViewListener;
    private final String statusKey = "status";
    private final String errorKey = "error";
    private final String errorCodeKey = "errorCode";
    private final String messageKey = "message";
    private final String commentsKey = "comments";
    private final String cancelledByUserMessage = "Cancelled by user";
    private final String successStatus = "success";
    private final String webViewUrl = "https://om.olacabs.com/olamoney/webview/index.html";
    /**
     * Listener of the payment in progress, set by makePaymentCall; parseResponse and init call it
     * without a null check, so they need a payment to have been started first.
     */
    private PaymentStatusListener statusListener3;

    public void setResponse(String response) {
        parseResponse(response);
    }

    public OlaMoneyWallet(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void parseResponse(String result) {
        LogHelper.debug("Payments", "ola final response " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString(statusKey);
            // A status of "error" gives a failure carrying errorCode and message joined by a
            // space, "success" gives onSuccess, and any other status gives a failure whose detail
            // names that status.
            if (status.equals(errorKey)) {
                String errorCode = jsonObject.getString(errorCodeKey);
                String errorMessage = jsonObject.getString(messageKey);
                statusListener3.onFailure(new PaymentException("Transaction Failure", errorCode + " " + errorMessage));
            } else if (status.equals(successStatus)) {
                statusListener3.onSuccess();
            } else {
                PaymentException paymentException = new PaymentException("Transaction Failure", "status value was " + status);
                // The failure is flagged as user-cancelled only when comments equals "Cancelled by
                // user" exactly; e.g. {"status":"failed","comments":"Cancelled by user"} sets the
                // flag, while "cancelled by user" does not.
                if (jsonObject.has(commentsKey)) {
                    String comment = jsonObject.getString("comments");
                    paymentException.setUserCancelled(comment == null ? false : comment.contentEquals(cancelledByUserMessage));
                }

                statusListener3.onFailure(paymentException);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing status, errorCode or message key, ends here as a
            // generic localized failure with the parser's message as detail.
            statusListener3.onFailure(new PaymentException(getContext().getResources().getString(R.string.err_something_went_wrong), e.getMessage()));
        }
    }

    public void init() {
        // Always reports a cancellation flagged as user-initiated, using the localized
        // cancellation text.
        PaymentException paymentException = new PaymentException(getContext().getResources().getString(R.string.payment_cancelled));
        paymentException.setUserCancelled(true);
        statusListener3.onFailure(paymentException);
    }

    public void setOlaWebViewListener(OlaWebViewListener olaWebViewListener) {
        this.webViewListener = olaWebViewListener;
    }

    @Override
    void makePaymentCall(JSONObject config, final PaymentStatusListener listener) {
        try {
            // Stored before the URL goes out so the later reply through setResponse reaches this
            // listener.
            this.statusListener3 = listener;
            webViewListener.onWebResponse(buildUrl(config.toString()));
        } catch (NullPointerException e) {
            listener.onFailure(new PaymentException(getContext().getResources().getString(R.string.payment_gateway_initiate_error_message)));
        }
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.OLA;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        return Observable.just(true);
    }

    public interface OlaWebViewListener {
        void onWebResponse(String url);
    }

    private String buildUrl(String bill) {
        LogHelper.debug("Payments", "bill " + bill);
        StringBuffer buffer = new StringBuffer(webViewUrl);
        // The bill is the whole config JSON text, Base64 encoded with Base64.DEFAULT; only the
        // phone parameter is URL-encoded.
        buffer.append("?" + "bill" + "=" + Base64.encodeToString(bill.getBytes(), Base64.DEFAULT));
        buffer.append("&" + "phone=" + URLEncoder.encode(SessionManager.getInstance().getUser().phoneNumber));
        LogHelper.debug("Payments", "Ola URL " + buffer.toString());
        return buffer.toString();
    }
}
