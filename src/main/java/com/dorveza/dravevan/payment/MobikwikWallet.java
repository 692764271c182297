package com.dorveza.dravevan.payment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.payment.mobikwik.MobikwikController;
import com.dorveza.dravevan.payment.mobikwik.MobikwikController$OnMobikwikApiCompleteListener;
import com.ionicframework.mychef720363.R;

import org.json.JSONObject;

import rx.Observable;

/**
 * Mobikwik wallet row. Paying starts the Mobikwik payment SDK with the merchant data that placing
 * the order returned; the SDK's answer comes back through MobikwikResponseActivity to
 * MobikwikController, which reports it here.
 */
public class MobikwikWallet extends Wallet implements MobikwikController$OnMobikwikApiCompleteListener {

    private PaymentStatusListener statusListener;

    public MobikwikWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void makePaymentCall(JSONObject merchantData, PaymentStatusListener listener) {
        // Kept for the controller callbacks, which arrive after the SDK screen returns. onSuccess
        // and onFailure assume this has been set.
        statusListener = listener;
        MobikwikController controller = MobikwikController.getInstance();
        // The controller is shared, so the wallet that paid last is the one it reports to.
        controller.setListener(this);
        try {
            getContext().startActivity(controller.buildIntent(getContext(), merchantData));
        } catch (ActivityNotFoundException e) {
            listener.onFailure(new PaymentException(getContext().getResources().getString(R.string.payment_gateway_initiate_error_message)));
        }
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.MOBIKWIK;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        return Observable.just(true);
    }

    @Override
    public void onSuccess(String orderID, String message, String amount) {
        statusListener.onSuccess();
    }

    @Override
    public void onFailure(String orderID, int statusCode, String statusMessage, String amount) {
        // The status code and message go into the exception's detail text.
        statusListener.onFailure(new PaymentException("Transaction Failure", statusCode + " " + statusMessage));
    }
}
