/*
 * Routes a payment gateway result to the next screen. onCreate copies the incoming intent, reads
 * its txnStatus and debitWallet extras, and uses the shared PaymentOptionsSelector.addBalanceFlow
 * flag to pick a branch. Each branch retargets the copy, adds status extras where needed, starts
 * the target and finishes this activity.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PGResponseHandler extends Activity{

	Intent intent = null;

	String mode = "0";
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);

		if(Utils.isRecreated(savedInstance, this)) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A copy, so the extras added below do not change the intent returned by getIntent().
		intent = new Intent(getIntent());

		mode = intent.getStringExtra("mode");

		String txnStatus = intent.getStringExtra("txnStatus");

		// Only an exact "SUCCESS" counts as success, and a missing txnStatus counts as failure.
		boolean status = "SUCCESS".equals(txnStatus);

		if(PaymentOptionsSelector.addBalanceFlow) {
			if(!status && "true".equals(intent.getStringExtra("debitWallet"))) {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				// Code "30" separates a failed top-up before a wallet debit from the plain failure
				// code "1".
				intent.putExtra("statuscode", "30");
				intent.putExtra("statusmessage", "Wallet TopUp Failed");
				intent.putExtra("paymentStatusMsg", "Wallet TopUp Failed");
				startActivity(intent);
				finish();
			}else if(status && "true".equals(intent.getStringExtra("debitWallet"))) {
				// A successful top-up with a pending debit passes no status extras on to the
				// confirmation screen.
				intent.setClass(getBaseContext(), WalletDebitConfirmation.class);
				startActivity(intent);
				finish();
			}else if(status && "false".equals(intent.getStringExtra("debitWallet"))) {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				intent.putExtra("statuscode", "0");
				intent.putExtra("statusmessage", "Payment Successful");
				startActivity(intent);
				finish();
			}
			else{
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				intent.putExtra("statuscode", "1");
				intent.putExtra("statusmessage", "Payment Failed");

				startActivity(intent);
				finish();
			}
		}else {
			// Outside the add-balance flow, debitWallet is ignored and only codes "0" or "1" are
			// sent.
			intent.setClass(getBaseContext(), WalletResponseHandler.class);
			if("SUCCESS".equals(txnStatus)) {
				intent.putExtra("statuscode", "0");
				intent.putExtra("statusmessage", "Payment Successful");
			}else{
				intent.putExtra("statuscode", "1");
				intent.putExtra("statusmessage", "Payment Failed");
			}

			startActivity(intent);
			finish();
		}
		
	}
}
