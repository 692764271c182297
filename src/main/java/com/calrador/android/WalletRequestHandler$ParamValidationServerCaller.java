/*
 * Background task that posts the SDK parameters to the auth server. On status code 0 it stores the
 * returned request id and moves on to user verification. Unlike the other tasks, it keeps its
 * progress dialog in its own field rather than in the handler's. A null reply shows a blocking
 * connection-error dialog whose OK button leaves to payment options; any other status goes to
 * showError with finishActivity true.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class WalletRequestHandler$ParamValidationServerCaller extends
 		AsyncTask<BasicNameValuePair, Void, String> {
 
	ProgressDialog progressDialog;
	final WalletRequestHandler handler;
	
	WalletRequestHandler$ParamValidationServerCaller(final WalletRequestHandler handler) {
		
		super();
		this.handler = handler;
	}
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog
				.show(handler.activity, "", "Processing your request...", true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return sendParams(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleServerResponse(result);
	}

	protected void handleServerResponse(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A null result means no reply; the early return stops parsing. If building the dialog
		// throws, result already holds NETWORK_ERROR_RESPONSE, so parsing continues on that value.
		if (result == null) {
			result = Constants.NETWORK_ERROR_RESPONSE;
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						handler.activity);
				builder.setMessage(
						"Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton(
								"OK",
								new WalletRequestHandler$ParamValidationServerCaller$1(this));
				AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		ServerCallResponse resp = ServerCallHelper.parseServerResponse(result);
		if ("0".equalsIgnoreCase(resp.getStatuscode())) {				
		
			// The request id must be stored before verifyUser runs, because verifyUser reads it
			// back through Services.getRequestId.
			com.calrador.android.Services.storeRequestId(resp.getBody().getRequestid(),handler.activity);
			handler.verifyUser();
		}	
		
		else {
			
				String statusCode = resp.getStatuscode();
				String statusMessage = resp.getBody().getStatusmessage();							
				handler.showError(statusCode, statusMessage, true);
			
		}
	}

	protected String sendParams(BasicNameValuePair... params) {
		// Passes the static mode read in onCreate, together with the pairs, to postAuthRequest.
		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}

}
