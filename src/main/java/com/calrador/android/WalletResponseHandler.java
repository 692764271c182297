/*
 * Activity that forwards a payment result straight back to payment options. On first creation it
 * copies its launch intent and passes the statuscode and paymentStatusMsg extras to
 * Services.returnToPaymentOptions.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class WalletResponseHandler extends Activity {
	
	Intent intent;
	String debitWallet = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// A recreated instance does nothing, so the result is forwarded only once.
		if(!Utils.isRecreated(savedInstanceState, this)){

		requestWindowFeature(Window.FEATURE_NO_TITLE);

			intent = new Intent(getIntent());

		debitWallet = intent.getStringExtra("debitWallet");
		
			showStatus("Payment Status", intent
					.getStringExtra("paymentStatusMsg"), intent
					.getStringExtra("statuscode"));
		
		}
		}

	private void showStatus(final String resultName,
			String statusMsg, final String statusCode) {

		Services.returnToPaymentOptions(intent, statusCode, statusMsg,this);
	}

}
