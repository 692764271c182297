package com.payu.payuui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PayuConfig;

/**
 * Stand-in for PayU's payment screen (com.payu.payuui.PaymentsActivity, from PayU's sample UI
 * module, which was never published). It takes the "payuConfig" extra (a PayuConfig holding the
 * post data of the payment) and finishes at once with the answer in the "result" extra. It is
 * billing: the answer is unpaid, RESULT_CANCELED as if the user backed out ("Transaction canceled
 * due to back pressed!"), unless a test calls setAnswer(true), which gives RESULT_OK. A start
 * without post data is answered RESULT_CANCELED with "Invalid payment data".
 */
public class PaymentsActivity extends Activity {

    private static boolean paid;

    /**
     * Whether payments from now on are paid (true) or cancelled by the user (false, the default).
     */
    public static void setAnswer(boolean paidAnswer) {
        paid = paidAnswer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuConfig payuConfig = getIntent().getParcelableExtra("payuConfig");
        Intent result = new Intent();
        if (payuConfig == null || payuConfig.getData() == null) {
            result.putExtra("result", "Invalid payment data");
            setResult(RESULT_CANCELED, result);
        } else if (paid) {
            result.putExtra("result", "{\"status\":\"success\"}");
            setResult(RESULT_OK, result);
        } else {
            result.putExtra("result", "Transaction canceled due to back pressed!");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
