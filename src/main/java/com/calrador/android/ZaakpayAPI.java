/*
 * Runs one asynchronous task per start call. The task shows a progress dialog, builds and fetches
 * a checksum request on a background thread, and then, back on the main thread, turns the answer
 * into either a failure result for PGResponseHandler or a form post for PGWebView. The transaction
 * id is the current time in milliseconds, fixed when the task is created. The checksum request and
 * the posted order id in the top-up flow therefore share one value. The launching intent is copied
 * into each next screen's intent so its extras travel on.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Date;

/**
 * Pays a bank through the Zaakpay gateway: gets the checksum for the transaction (from the wallet
 * server when the wallet is topped up, else from the merchant's checksum URL), then posts the form
 * to the gateway (the "postUrl" extra) on the payment page. A refused checksum ends the payment as
 * failed.
 */
public class ZaakpayAPI {

	public void start(final Intent intent, final Activity activity) {
		new AsyncTask<Void, Void, String[]>() {
			ProgressDialog progressDialog;
			String txnId = String.valueOf(new Date().getTime());
			String amount = intent.getStringExtra("pgAmount");
			// Looked up from the amount, and used both in the checksum request and as the posted
			// merchantIdentifier.
			String memberId = PaymentOptionsDecoder.getZaakpayMemberId(amount);

			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(activity, "", "Processing...", true);
			}

			@Override
			protected String[] doInBackground(Void... nothing) {
				String ipAddress = intent.getStringExtra("merchantIpAddress");
				String url;
				// The top-up flow asks the server chosen by the mode extra, sending the time-based
				// txnId and several encoded buyer values. Otherwise the merchant's checksum URL is
				// called with the orderid extra and the request handler's currency and response
				// URL.
				if (PaymentOptionsSelector.addBalanceFlow) {
					url = Constants.getBaseUrl(intent.getStringExtra("mode")) + "verifyMobilePaymentData.do?amount="
							+ amount + "&ipAddr=" + ipAddress + "&date=" + CardUtils.getCurrentDate()
							+ "&currency=INR&merchantId=" + memberId + "&txId=" + txnId + "&mode=0"
							+ "&codeforrecord=AndroidSDK&userId=" + CCAVENUEAPI.encode(intent.getStringExtra("email"))
							+ "&gatewayId=zaakpay&cellNumber=" + CCAVENUEAPI.encode(intent.getStringExtra("cell")) + "&email="
							+ CCAVENUEAPI.encode(intent.getStringExtra("email")) + "&mid=" + intent.getStringExtra("mid") + "&orderid="
							+ CCAVENUEAPI.encode(intent.getStringExtra("orderid")) + "&txnAmount=" + intent.getStringExtra("amount")
							+ "&isdesktoporwallet=wallet";
				} else {
					url = CalraDorRequestHandler.checksumUrl + "?amount=" + amount + "&ipAddr=" + ipAddress
							+ "&orderid=" + intent.getStringExtra("orderid") + "&mid=" + memberId
							+ Utils.extraQueryParams() + "&pgName=Zaakpay&currency=" + CalraDorRequestHandler.currency
							+ "&pgResponseUrl=" + CalraDorRequestHandler.sanitizedResponseUrl;
				}
				// Index 0 of the returned array is compared with SUCCESS below, and index 2
				// carries either the message or the checksum text.
				return Services.executeQuery(url, activity);
			}

			@Override
			protected void onPostExecute(String[] result) {
				// Dismissed before either branch, so the dialog closes whatever the answer.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Intent pageIntent = new Intent(intent);
				// Any status other than SUCCESS, ignoring case, sends FAILURE with the server's
				// text as the message, and no gateway page opens.
				if (!"SUCCESS".equalsIgnoreCase(result[0])) {
					pageIntent.setClass(activity, PGResponseHandler.class);
					pageIntent.putExtra("txnStatus", "FAILURE");
					pageIntent.putExtra("paymentStatusMsg", result[2]);
					activity.startActivity(pageIntent);
					return;
				}
				// the checksum follows the first line of the text
				String checksum = result[2].substring(result[2].indexOf('\n')).trim();
				// The posted order id is the one the checksum request carried: txnId in the top-up
				// flow, the orderid extra otherwise.
				String orderId = PaymentOptionsSelector.addBalanceFlow ? txnId : intent.getStringExtra("orderid");
				// The int cast truncates the double toward zero, so any fraction left after
				// CommonUtils.calculateDecimal is dropped, not rounded.
				int paise = (int) CommonUtils.calculateDecimal(amount, "100", 3).doubleValue();
				// Buyer, merchant, bank, checksum and return URL values pass through the encode
				// helper before joining; orderId, the amount and the date are joined as they are.
				String postData = "merchantIdentifier=" + CCAVENUEAPI.encode(memberId) + "&orderId=" + orderId
						+ "&amount=" + paise + "&currency=INR&txnType=1&zpPayOption=2&mode=0&purpose=0"
						+ "&productDescription=Recharge&txnDate=" + CardUtils.getCurrentDate()
						+ "&buyerEmail=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerEmail"))
						+ "&buyerPhoneNumber=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerPhoneNumber"))
						+ "&buyerFirstName=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerFirstName"))
						+ "&buyerLastName=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerLastName"))
						+ "&buyerAddress=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerAddress"))
						+ "&buyerCity=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerCity"))
						+ "&buyerState=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerState"))
						+ "&buyerCountry=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerCountry"))
						+ "&buyerPincode=" + CCAVENUEAPI.encode(intent.getStringExtra("buyerPincode"))
						+ "&merchantIpAddress=" + CCAVENUEAPI.encode(intent.getStringExtra("merchantIpAddress"))
						+ "&bankid=" + CCAVENUEAPI.encode(intent.getStringExtra("bankid"))
						+ "&checksum=" + CCAVENUEAPI.encode(checksum)
						+ "&returnUrl=" + CCAVENUEAPI.encode(intent.getStringExtra("returnUrl"));
				// PGWebView posts this body to the postUrl extra and reports the outcome it finds
				// on the return URL.
				pageIntent.setClass(activity, PGWebView.class);
				pageIntent.putExtra(Constants.EXTRA_URL, intent.getStringExtra("postUrl"));
				pageIntent.putExtra(Constants.EXTRA_POST_DATA, postData);
				activity.startActivity(pageIntent);
			}
		}.execute();
	}
}
