package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the wallet server to send an OTP (action "getotp") and hands the parsed reply, or null when
 * none came, to the listener.
 */
public class GenerateOtpTask extends AsyncTask<BasicNameValuePair, Void, String> {

	public interface GenOtpTaskListener {
		void onOtpResult(ServerCallResponse serverResponse);
	}

	private final Activity activity;
	private final GenOtpTaskListener listener;
	private ProgressDialog progressDialog;

	public GenerateOtpTask(Activity activity, GenOtpTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// This form of show can't be cancelled by the user; the dialog stays until the reply
		// comes.
		progressDialog = ProgressDialog.show(activity, "", "Sending OTP...", true);
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// When no reply came, the listener gets null rather than a parsed error, so it must handle
		// null.
		listener.onOtpResult(result == null ? null : ServerCallHelper.parseServerResponse(result));
	}
}
