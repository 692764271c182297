/*
 * Background task that fetches a checksum from the server before any wallet call. On success it
 * starts parameter validation; on failure it returns to payment options. onPreExecute stores its
 * progress dialog in the handler's shared progressDialog field, and handleChecksumResult dismisses
 * that dialog on the UI thread. The query is built from static fields of CalraDorRequestHandler
 * and WalletRequestHandler, so those fields must be filled before execute is called.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

class WalletRequestHandler$CallChecksum extends AsyncTask<String, Void, String[]> {

	final WalletRequestHandler handler;
	
	WalletRequestHandler$CallChecksum(final WalletRequestHandler handler) {
		
		super();
		this.handler = handler;
	}
	
	@Override
	protected void onPreExecute() {
		handler.progressDialog = ProgressDialog.show(this.handler.activity, "", "Connecting to server...", true);
	}

	@Override
	protected String[] doInBackground(String... params) {
		return fetchChecksum(params);
	}

	protected String[] fetchChecksum(String... params) {
		
		// Order id and amount come from CalraDorRequestHandler, not from the values this
		// fragment read from its intent.
		String orderId = CalraDorRequestHandler.orderId;
		String amount = CalraDorRequestHandler.amount;

		// Appends amount, client IP, order id, merchant id, any extra params, pgName=wallet,
		// currency and the response URL as query parameters to checksumUrl.
		String[] arr = Services
				.executeQuery(
						CalraDorRequestHandler.checksumUrl+"?amount=" + amount + "&ipAddr="
								+ CardUtils.getIpAddress() + "&orderid=" + orderId
								+ "&mid=" + WalletRequestHandler.merchantId + Utils
									.extraQueryParams() + "&pgName=wallet&"
								+ "currency"
								+ "=" + CalraDorRequestHandler.currency + "&"+"pgResponseUrl"+"="
								+ CalraDorRequestHandler.sanitizedResponseUrl,
						handler.activity);

		return arr;
	}

	@Override
	protected void onPostExecute(String[] result) {
		handleChecksumResult(result);
	}
	
	protected void handleChecksumResult(String[] result) {
		
		if (handler.progressDialog != null && handler.progressDialog.isShowing()) {
			handler.progressDialog.dismiss();
		}
		// result[0] is compared to SUCCESS ignoring case. On success the mode, merchant name,
		// redirect URL and action validatesdkparams go to the next task.
		if (result[0].equalsIgnoreCase("SUCCESS")) {
			try {
				new WalletRequestHandler$ParamValidationServerCaller(handler)
						.execute(new BasicNameValuePair("mode", WalletRequestHandler.mode),new BasicNameValuePair("merchantname", WalletRequestHandler.merchantName),
						new BasicNameValuePair("redirecturl", WalletRequestHandler.redirectUrl),
						new BasicNameValuePair("action", "validatesdkparams"));

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		else {
			String statusMsg = result[2];
			// Keeps the text between the first and second colon, with newlines removed. For
			// example, "ERROR:Bad amount\n" becomes "Bad amount". A message with no colon is
			// passed on unchanged.
			if (statusMsg != null && statusMsg.contains(":")) {
				String[] arr3 = statusMsg.split(":");

				if (arr3.length > 1) {
					statusMsg = arr3[1].replace("\n", "");
				}
			}
			com.calrador.android.Services.returnToPaymentOptions(handler.intent, "1",
							statusMsg,handler.activity);
		}
	}

}
