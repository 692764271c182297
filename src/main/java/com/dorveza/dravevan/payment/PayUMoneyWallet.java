/*
 * Runs a payment through the PayU SDK's PaymentsActivity. makePaymentCall reads the JSON config
 * into PaymentParams and builds post data. When that succeeds, it starts the SDK activity with
 * request code 100 from the MainActivity supplied by PayUMoneyListener. The observed activity
 * result is turned into success or a PaymentException on the caller's PaymentStatusListener.
 * setPayUMoneyListener must be called before any payment starts, and validatePaymentSpecific
 * always emits true.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.RxActivity;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.ionicframework.mychef720363.R;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.paymentparamhelper.PostData;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.payuui.PaymentsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class PayUMoneyWallet extends Wallet {

    private PaymentParams paymentParams;
    /**
     * Supplies the MainActivity used to launch and observe the SDK activity; it stays null until
     * setPayUMoneyListener is called.
     */
    private PayUMoneyListener payUMoneyListener;

    public void setPayUMoneyListener(PayUMoneyListener payUMoneyListener) {
        this.payUMoneyListener = payUMoneyListener;
    }

    public PayUMoneyWallet(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void makePaymentCall(JSONObject config, final PaymentStatusListener listener) {
        try {
            // A missing required key throws JSONException, which is reported as the initiate
            // error, and nothing is launched.
            readParams(config, listener);
        } catch (JSONException e) {
            listener.onFailure(new PaymentException(getContext().getResources().getString(R.string.payment_gateway_initiate_error_message)));
        }
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.PAYUMONEY;
    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        return Observable.just(true);
    }

    private void startPayment(final PaymentStatusListener listener) {
        PayuConfig payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);
        // Paired with stopSession in the result handler once a result for request code 100
        // arrives.
        AppseeHelper.startSession();
        PostData postData = new PaymentPostParams(paymentParams, "PAYU_MONEY").getPaymentPostParams();

        // A code of 0 lets the launch proceed; any other code fails at once with the generic error
        // message.
        if (postData.getCode() == 0) {
            // lets tell config what data to be passed to SDK
            payuConfig.setData(postData.getResult());

            Intent intent = new Intent(payUMoneyListener.getMainActivity(), PaymentsActivity.class);
            intent.putExtra("payuConfig", payuConfig);
            // Request code 100 tags this launch; the handler below acts only on results carrying
            // that code.
            payUMoneyListener.getMainActivity().startActivityForResult(intent, 100);
            // take(1) ends the subscription after the first result delivered, so each payment
            // attempt subscribes anew.
            payUMoneyListener.getMainActivity().observeActivityResults().take(1).subscribe(new Action1<RxActivity.ActivityResultData>() {
                @Override
                public void call(RxActivity.ActivityResultData activityResultData) {
                    handleResult(activityResultData);
                }

                public void handleResult(RxActivity.ActivityResultData activityResultData) {
                    if (activityResultData.requestCode == 100) {
                        AppseeHelper.stopSession();
                        if (activityResultData.resultCode == Activity.RESULT_OK) {
                            listener.onSuccess();
                        } else {
                            // With no data intent or no "result" extra, the result is null and the
                            // failure is not marked as user-cancelled; it is marked only when the
                            // text matches the back-pressed message exactly.
                            String result = activityResultData.data == null ? null : activityResultData.data.getStringExtra("result");
                            PaymentException paymentException = new PaymentException(paymentFailedMessage, result);
                            paymentException.setUserCancelled(result == null ? false : result.contentEquals("Transaction canceled due to back pressed!"));
                            listener.onFailure(paymentException);
                        }
                    }
                }
            });

        } else {
            listener.onFailure(new PaymentException(getContext().getString(R.string.err_something_went_wrong)));
        }

    }

    private void readParams(JSONObject config, final PaymentStatusListener listener) throws JSONException {
        paymentParams = new PaymentParams();
        paymentParams.setKey(config.getString("key"));
        paymentParams.setFurl(config.getString("furl"));
        paymentParams.setSurl(config.getString("surl"));
        paymentParams.setAmount(config.getString("amount"));
        paymentParams.setHash(config.getString("hash"));
        paymentParams.setTxnId(config.getString("txnid"));
        paymentParams.setEmail(config.getString("email"));
        paymentParams.setFirstName(config.getString("firstname"));
        paymentParams.setProductInfo(config.getString("productinfo"));
        // The five udf fields are optional and default to empty, while every key above is
        // required.
        paymentParams.setUdf1(config.optString("udf1", ""));
        paymentParams.setUdf2(config.optString("udf2", ""));
        paymentParams.setUdf3(config.optString("udf3", ""));
        paymentParams.setUdf4(config.optString("udf4", ""));
        paymentParams.setUdf5(config.optString("udf5", ""));
        // Credentials join the merchant key and session user id with a colon, e.g. key k and user
        // id 42 give "k:42".
        paymentParams.setUserCredentials(paymentParams.getKey() + ":" + SessionManager.getInstance().getUserId());

        // Reached only after every field was read, so a JSONException above prevents the launch.
        startPayment(listener);
    }

    /**
     * Lets the wallet reach the hosting MainActivity, which both starts the SDK activity and
     * exposes its results as an observable.
     */
    public interface PayUMoneyListener {

        MainActivity getMainActivity();

    }

}
