/*
 * Fills a confirmation screen from the launching intent's extras, and confPayment posts a debit
 * authorization in the background. PaymentConformationServerCaller runs
 * ServerCallHelper.postAuthRequest off the main thread and parses the JSON reply. It then adds
 * status, message and balance to the activity's kept intent and forwards it to
 * WalletResponseHandler before finishing. The intent and mode fields, set in onCreate, carry
 * launch data through to that task.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the wallet debit details and lets the user confirm the payment.
 */
public class WalletDebitConfirmation extends Activity{
	/**
	 * Replaced by the launching intent in onCreate; handleResponse adds result extras to this same
	 * object and starts it, so the launch extras reach WalletResponseHandler too.
	 */
	Intent intent = new Intent();
	/**
	 * Server mode for Constants.getServerUrl; it stays "0" only if onCreate skips setup, and it is
	 * null if the mode extra is absent.
	 */
	String mode = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Utils.isRecreated returns true, all setup is skipped and the fields keep their
		// defaults.
		if (!Utils.isRecreated(savedInstanceState, this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_wallet_debit_confirmation);
			Utils.setHeaderTitle(this, "Payment Status");
			intent = getIntent();
			mode = intent.getStringExtra("mode");
			TextView walletUsernameView = (TextView) findViewById(R.id.walletUsr);
			String walletUsernameDisplay = walletUsernameView.getText()
					.toString();
			// The layout text holds a @@ee@@ placeholder, replaced here by the email in bold,
			// coloured HTML.
			walletUsernameView.setText(Html.fromHtml(walletUsernameDisplay
					.replace("@@ee@@",
							"<font color=#01b7c2><b>"
									+ intent.getStringExtra("email")
									+ "</b></font>")));

			TextView walletTopupSuccessView = (TextView) findViewById(R.id.walletTopupSuccess);
			String walletTopupSuccessDisplay = getIntent().getStringExtra(
					"extraData");
			// The extra-data view keeps its layout visibility unless extraData is non-empty.
			if (walletTopupSuccessDisplay != null
					&& walletTopupSuccessDisplay.length() > 0) {
				walletTopupSuccessView.setText(Html
						.fromHtml(walletTopupSuccessDisplay));
				walletTopupSuccessView.setVisibility(View.VISIBLE);
			}

			TextView walletBalAmt = (TextView) findViewById(R.id.walletBalAmt);
			walletBalAmt.setText("Rs. "+intent.getStringExtra("walletBalance"));

			TextView walletPayAmt = (TextView) findViewById(R.id.walletPayAmt);
			walletPayAmt.setText("Rs. "+intent.getStringExtra("amount"));

			TextView payToMerchantText = (TextView) findViewById(R.id.payToMerchant);
			payToMerchantText.setText(Html.fromHtml("You are about to authorize <font color=#01b7c2>"+intent.getStringExtra("merchantname")+"</font> for <font color=#01b7c2>Rs. " +intent.getStringExtra("amount")+"</font>."));
			
			Button payButton = (Button) findViewById(R.id.confPay);
			payButton.setText("Pay Now");
		}
	}


	/**
	 * Performs the wallet debit server call in the background.
	 */
	static class PaymentConformationServerCaller extends AsyncTask {
		private final WalletDebitConfirmation activity;
		ProgressDialog progressDialog;

		protected void onPostExecute(Object result) {
			String stringResult=(String) result;
			handleResponse(stringResult);
		}

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(activity, "",
					"Processing your request...", true);
			progressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... args) {
			// The cast holds because confPayment passes a BasicNameValuePair[] as the whole
			// varargs array, so args keeps that runtime type.
			return sendRequest((BasicNameValuePair[]) args);
		}

		PaymentConformationServerCaller(WalletDebitConfirmation activity) {
			this.activity = activity;
		}

		protected void handleResponse(String result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Null means no 200 reply, so the network dialog is shown and the method returns. Only
			// if showing the dialog throws does it go on to parse NETWORK_ERROR_RESPONSE.
			if (result == null) {
				result = Constants.NETWORK_ERROR_RESPONSE;
				try {
					ServerCallHelper.buildNetworkErrorDialog(activity).show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ServerCallResponse srcRes = ServerCallHelper.parseServerResponse(result);
			// Status code "0" means success, and only then is the new wallet balance copied;
			// otherwise txnStatus holds the raw code.
			if ("0".equalsIgnoreCase(srcRes.getStatuscode())) {
				// Successful debit: pass on the updated wallet balance
				activity.intent.putExtra("txnStatus",
						"SUCCESS");
				activity.intent.putExtra("walletBalance", srcRes.getBody()
						.getWalletBalance());
			}else{
				activity.intent.putExtra("txnStatus",
						srcRes.getStatuscode());
			}

			activity.intent.putExtra("statuscode", srcRes.getStatuscode());
			String statusmessage = srcRes.getBody().getStatusmessage();

			if (Services.isNonEmpty(statusmessage)) {
				activity.intent.putExtra("paymentStatusMsg", statusmessage);
			} else {
				activity.intent.putExtra("paymentStatusMsg", "Payment Failed");
			}
			// setClass retargets the reused launch intent, and finish removes this screen from the
			// back stack.
			activity.intent.setClass(activity.getBaseContext(), WalletResponseHandler.class);
			activity.startActivity(activity.intent);
			activity.finish();
		}
	

		protected String sendRequest(BasicNameValuePair... basicPairs) {
			String result = null;
			result = ServerCallHelper.postAuthRequest(activity.mode, basicPairs);
			return result;
		}

	}

	public void confPayment(View v) {
		String email = intent.getStringExtra("email");
		String token = Services.getToken(email, this);
		// The token is looked up by the launch email and the request id comes from stored
		// preferences; both are "" if never stored. postAuthRequest appends its fixed fields after
		// these three pairs.
		new PaymentConformationServerCaller(this).execute(new BasicNameValuePair[]{new BasicNameValuePair("action", "debit"),
				new BasicNameValuePair("token", token),
				new BasicNameValuePair("requestid", Services.getRequestId(this))});
	}

	public void onBackPressed() {
		Utils.handleBackPressed(this);		
	}

}
