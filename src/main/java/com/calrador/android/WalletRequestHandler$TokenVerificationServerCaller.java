/*
 * Background task that checks the stored token with action checkuser and routes the user by the
 * loginCase in the reply. On status 0 it records the wallet balance and goes to
 * handleSemiClosedStatus. On other statuses, loginCase 2 or 5 starts an OTP request, cases 3 and 4
 * pick an account from accountDetails and re-run this same task, and anything else ends in
 * showError. Like CallChecksum, it uses the handler's shared progressDialog field.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class WalletRequestHandler$TokenVerificationServerCaller extends AsyncTask<BasicNameValuePair, Void, String> {

	final WalletRequestHandler handler;

	WalletRequestHandler$TokenVerificationServerCaller(
			final WalletRequestHandler handler) {

		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		handler.progressDialog = ProgressDialog.show(handler.activity,
				"",
				"Processing your request...", true);
		handler.progressDialog.show();
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleServerResponse(result);
	}

	protected void handleServerResponse(String result) {

		if (handler.progressDialog != null && handler.progressDialog.isShowing()) {
			handler.progressDialog.dismiss();
		}
		if (result == null) {
			// If building the dialog throws, parsing continues on NETWORK_ERROR_RESPONSE.
			result = Constants.NETWORK_ERROR_RESPONSE;
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						handler.activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton(
								"OK",
								new WalletRequestHandler$TokenVerificationServerCaller$1(this));
				AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		ServerCallResponse resp = ServerCallHelper.parseServerResponse(result);

		if ("0".equalsIgnoreCase(resp.getStatuscode())) {
			WalletRequestHandler.walletBalance = 	resp.getBody().getWalletBalance();
			String converted = resp.getBody().getIsSemiClosed();
			// loginCase 1 forces converted to yes, so the upgrade prompt is skipped. It also sets
			// newWallet for the welcome text and saves the returned token under the current email.
			if("1".equalsIgnoreCase(resp.getBody().getLoginCase())){
				handler.newWallet = true;
				converted = "yes";
				com.calrador.android.Services.storeToken(WalletRequestHandler.userEmail, resp.getBody().getToken(),handler.activity);
			}

			handler.handleSemiClosedStatus(converted);
		}
		else{

			// Cases 2 and 5 both reset the balance and request an OTP. Only case 2 first replaces
			// the email with the one from the reply and writes it into the intent, so the OTP is
			// requested for that address.
			if ("2".equalsIgnoreCase(resp.getBody().getLoginCase()) || "5".equalsIgnoreCase(resp.getBody().getLoginCase())) {

					if("2".equalsIgnoreCase(resp.getBody().getLoginCase())){
						WalletRequestHandler.userEmail = resp.getBody().getEmail();
						handler.intent.putExtra("email", WalletRequestHandler.userEmail);				
					}

					WalletRequestHandler.walletBalance = "0";
					new GenerateOtpTask(handler.activity,handler).execute(new BasicNameValuePair(
							"action", "getotp"),
							new BasicNameValuePair("email", WalletRequestHandler.userEmail));
			}
			else if ("3".equalsIgnoreCase(resp.getBody().getLoginCase())) {		

				WalletRequestHandler.walletBalance = "0";

				// parseUserDetails has already left to payment options when it returns false, so
				// the retry runs only when the first account entry parsed.
				if(handler.parseUserDetails(resp.getBody().getAccountDetails())){
					handler.intent.putExtra("email", WalletRequestHandler.userEmail);
					handler.intent.putExtra("cell", WalletRequestHandler.cellNumber);				
			
					// Re-sends checkuser with the token stored for the newly chosen email; the
					// reply comes back through this same method.
					BasicNameValuePair[] params = {new BasicNameValuePair("token", Services.getToken(WalletRequestHandler.userEmail,handler.activity)),new BasicNameValuePair("action","checkuser"),new BasicNameValuePair("requestid",Services.getRequestId(handler.activity))};
					new WalletRequestHandler$TokenVerificationServerCaller(handler).execute(params);
				}		
			}
			else if ("4".equalsIgnoreCase(resp.getBody().getLoginCase())) {

				WalletRequestHandler.walletBalance = "0";
				// parseAccountMatch keeps the entry whose cell equals the known cellNumber. On no
				// match or a parse error it has already left with code 99.
				if(handler.parseAccountMatch(resp.getBody().getAccountDetails())){
					handler.intent.putExtra("email", WalletRequestHandler.userEmail);
					handler.intent.putExtra("cell", WalletRequestHandler.cellNumber);
					BasicNameValuePair[] params = {new BasicNameValuePair("token", Services.getToken(WalletRequestHandler.userEmail,handler.activity)),new BasicNameValuePair("action","checkuser"),new BasicNameValuePair("requestid",Services.getRequestId(handler.activity))};
					new WalletRequestHandler$TokenVerificationServerCaller(handler).execute(params);
				}			
			}
		else{
		String statusMessage = resp.getBody().getStatusmessage();
		String statusCode = resp.getStatuscode();
		// Falls back to code 60 with a generic failure text when the server sends no status
		// message.
		if(Services.isNonEmpty(statusMessage)){
			handler.showError(statusCode, statusMessage, true);
		}
		else{
			handler.showError("60","User Authentication Failed", true);
		}
	}
	}

	}

	protected String sendRequest(BasicNameValuePair... params) {
	return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}
}
