/*
 * Shows a payment status screen filled from the launching intent's extras, then hands that same
 * intent straight to AddBalance. onCreate sets the layout and texts and hides the
 * debit-to-merchant note when the shared WalletRequestHandler.debitWallet flag is "true". It then
 * calls confPayment, which redirects and finishes this activity.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class PGPaymentConfirmation extends Activity {

	@Override	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);

		// A restored instance skips all setup, including the redirect to AddBalance.
		if(Utils.isRecreated(savedInstance, this)) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pg_payment_confirmation);
		Utils.setHeaderTitle(this, "Payment Status");

		Intent intent= getIntent();
		((TextView) findViewById(R.id.UsrMsg)).setText(Html.fromHtml(intent.getStringExtra("userMsg")));
		((TextView) findViewById(R.id.walletBalAmt)).setText("Rs. "+intent.getStringExtra("walletBalance"));
		((TextView) findViewById(R.id.orderValueAmount)).setText("Rs. "+intent.getStringExtra("amount"));
		((TextView) findViewById(R.id.addAmountMsg)).setText(Html.fromHtml(intent.getStringExtra("addMoneyMsg")));

		// The literal comes first so a null flag simply leaves the note visible.
		if("true".equalsIgnoreCase(WalletRequestHandler.debitWallet)){
			findViewById(R.id.txtDebitToMerchant).setVisibility(View.GONE);
		}

		// Skip the confirmation screen and continue straight to adding balance
		confPayment(null);
	}
	/**
	 * Reuses the incoming intent so every extra reaches AddBalance, and finishing keeps this
	 * screen off the back stack. The view argument is not read, so null is accepted.
	 */
	public void confPayment(View view)
	{
		Intent intent= getIntent();
		intent.setClass(getBaseContext(), AddBalance.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		Utils.handleBackPressed(this);
	}
}
