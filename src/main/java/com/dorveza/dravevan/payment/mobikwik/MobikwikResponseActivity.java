/*
 * Receives the payment result, forwards its extras to the shared controller and closes at once, so
 * the result reaches whatever listener the controller holds.
 */
package com.dorveza.dravevan.payment.mobikwik;

import android.app.Activity;
import android.os.Bundle;

import com.ionicframework.mychef720363.R;

public class MobikwikResponseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_response);
        MobikwikController controller = MobikwikController.getInstance();
        controller.handlePaymentResponse(getIntent().getExtras());
        finish();
    }
}
