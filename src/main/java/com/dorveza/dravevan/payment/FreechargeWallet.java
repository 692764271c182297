/*
 * Wallet that pays through Freecharge by handing the request to a web view layer and waiting for
 * it to report back. makePaymentCall saves the status listener in statusListener2 and passes the
 * request JSON, as text, to the FreechargeWebViewListener set earlier. The web view side then
 * calls setResponse with the result JSON, or init when the user backs out. Both report through
 * statusListener2, so they must come after makePaymentCall.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class FreechargeWallet extends Wallet {


    private PaymentStatusListener statusListener2;
    private FreechargeWallet.FreechargeWebViewListener webViewListener;

    public void setResponse(String data) {
        handleResponse(data);
    }

    private void handleResponse(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);

            String status = data.getString("status");
            // Only a status of COMPLETED, in any letter case, counts as success. Anything else
            // fails with errorCode and errorMsg joined by a space, e.g. "E12" and "Declined" give
            // "E12 Declined".
            if (status.equalsIgnoreCase("COMPLETED")) {
                statusListener2.onSuccess();
            } else {
                String errorCode = data.getString("errorCode");
                String errorMsg = data.getString("errorMsg");
                statusListener2.onFailure(new PaymentException("Transaction Failure", (errorCode + " " + errorMsg)));
            }
        } catch (JSONException e) {
            // Reached when the response is not valid JSON or lacks one of the expected values.
            statusListener2.onFailure(new PaymentException(getContext().getResources().getString(R.string.err_something_went_wrong), e.getMessage()));
        }
    }

    public void init() {
        // Reports the payment as cancelled by the user rather than as a gateway failure.
        PaymentException paymentException = new PaymentException(getContext().getResources().getString(R.string.payment_cancelled));
        paymentException.setUserCancelled(true);
        statusListener2.onFailure(paymentException);
    }

    public FreechargeWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFreechargeWebViewListener(FreechargeWallet.FreechargeWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    @Override
    void makePaymentCall(JSONObject URLParams, PaymentStatusListener thisStatusListener) {

        try {
            // Saved before the call so later responses can reach it. A missing web view listener
            // raises NullPointerException, which is turned into a gateway-initiate failure.
            statusListener2 = thisStatusListener;
            webViewListener.onPaymentRequest(URLParams.toString());
        } catch (NullPointerException e){
            thisStatusListener.onFailure(new PaymentException(getContext().getResources().getString(R.string.payment_gateway_initiate_error_message)));
        }
    }

    @Override
    AppDataManager.CalraDor getCalraDor() throws NullPointerException {
        return AppDataManager.CalraDor.FREECHARGE;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        return Observable.just(true);
    }

    public interface FreechargeWebViewListener {
        public void onPaymentRequest(String data);
    }
}
