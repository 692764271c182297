/*
 * Logs in with a one-time password. It shows the email and a masked mobile number, lets the user
 * type or resend the OTP, and when RECEIVE_SMS is granted waits for the SMS through OTPUtils and
 * submits it automatically. Login posts a verifyotp request through the inner AsyncTask, adds the
 * token, wallet balance and semi-closed flag to a copy of the intent, and passes it to the
 * listener. Resend goes through GenerateOtpTask, whose result callback restarts the SMS wait or
 * returns to payment options. setIntent must be called before onCreate to replace the activity's
 * intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OTPLogin extends Fragment implements GenerateOtpTask.GenOtpTaskListener, OTPUtils.OTPWaitingListener {
	Activity activity;
	/**
	 * Stays "0" until onLoginClicked reads the "mode" extra; callServer sends whatever value is
	 * current.
	 */
	String mode = "0";
	Intent intent = null;
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	private String mobileNumber;
	/**
	 * Handle of the running SMS wait, kept so onStop can cancel it.
	 */
	private OTPUtils.OTPWatingRequest otpRequest;
	
	public interface OTPLoginListener {
		void onResult(int resultCode, Intent data);
	}
	/**
	 * When no listener is set, deliverResult drops the result.
	 */
	OTPLoginListener listener;
	public void setListener(OTPLoginListener listener) {
		this.listener = listener;
	}
    
	/**
	 * doInBackground posts the request off the UI thread, and onPostExecute handles the reply back
	 * on the UI thread.
	 */
	class OTPVerificationServerCaller extends AsyncTask<BasicNameValuePair, Void, String> {
		ProgressDialog progressDialog;
		final OTPLogin owner;

		OTPVerificationServerCaller(OTPLogin owner) {
			this.owner = owner;
		}

		@Override
		protected void onPreExecute() {
			// Indeterminate progress dialog, dismissed at the start of handleResponse.
			progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		}

		protected void handleResponse(String response) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// A null response means no reply. It shows the network-error dialog and stops; only if
			// showing the dialog throws does it go on to parse NETWORK_ERROR_RESPONSE.
			if (response == null) {
				response = Constants.NETWORK_ERROR_RESPONSE;
				try {
					ServerCallHelper.buildNetworkErrorDialog(owner.activity).show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			ServerCallResponse srvRes = ServerCallHelper.parseServerResponse(response);
			// These extras are added before the status is checked, so both success and failure
			// results carry them.
			owner.intent.putExtra("token", srvRes.getBody().getToken());
			owner.intent.putExtra("walletBalance", srvRes.getBody().getWalletBalance());
			String isSemiClosed = srvRes.getBody().getIsSemiClosed();
			owner.intent.putExtra("converted", isSemiClosed);

			if( "0".equalsIgnoreCase(srvRes.getStatuscode()) ) {
				owner.deliverResult(Activity.RESULT_OK, owner.intent);
			} 
			else if ("yes".equalsIgnoreCase(srvRes.getBody().getRetryOtp())) {
				// When a retry is allowed, no result is delivered; the fragment stays open with an
				// empty OTP field.
				UIFunctions.showAlertDialog(owner.activity, "Invalid OTP",
						"Please enter correct OTP.", "");
				
				// clear otp field
				EditText otpEdit = (EditText) owner.getView().findViewById(R.id.otp);
				if(otpEdit != null)
					otpEdit.setText("");
				
				return;
			} else {
				// Joins code and message, for example status "5" with message "Expired" gives "5:
				// Expired".
				owner.intent.putExtra("extraData", srvRes.getStatuscode() + ": "
						+ srvRes.getBody().getStatusmessage());
				owner.deliverResult(Activity.RESULT_CANCELED, owner.intent);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected String callServer(BasicNameValuePair... params) {
			return ServerCallHelper.postAuthRequest(owner.mode, params);
		}

		@Override
		protected String doInBackground(BasicNameValuePair... params) {
			return callServer(params);
		}

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(intent == null) {
			intent = activity.getIntent();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Don't recreate the view again after a device rotation.
        if(savedInstanceState != null )
        	return null;
		
		View rootView = inflater.inflate(R.layout.activity_otplogin, container, false);
		
		mobileNumber = intent.getStringExtra("primaryCell");
		  String primaryCellNumber = "";
		  // Only a 10-character number is masked; for example "9876543210" becomes "98" + "*****"
		  // + "210". Any other length shows nothing.
		  if (mobileNumber != null && mobileNumber.length() == 10) {
		   primaryCellNumber = mobileNumber.substring(0, 2) + "*****"
		     + mobileNumber.substring(7);
		  }
		  
		   String emailId = intent.getStringExtra("email");
		  // Replaces the @@ee@@ and @@mm@@ placeholders; the email is wrapped in font markup that
		  // Html.fromHtml renders.
		  String msg = getString(R.string.otp_login_msg)
		    .replace("@@ee@@", "<font color=#01b7c2><b>" + emailId
		      + "</b></font>,<br><br>")
		    .replace("@@mm@@", primaryCellNumber);

		  ((TextView) rootView.findViewById(R.id.otpMsg)).setText(Html
		    .fromHtml(msg));

		  // Adding listeners for different button clicks
		  View btn = rootView.findViewById(R.id.LoginButton);
		  btn.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View v) {
		    onLoginClicked(v);
		   }
		  });

		  btn = rootView.findViewById(R.id.ResendOtpButton);
		  btn.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View view) {
		    requestOtp();
		   }
		  });
		
		// Starts the SMS wait only after the view exists, because onOtpReceived writes into this
		// view.
		startSmsWait();
		
		return rootView;
	}
	
	private void startSmsWait() {
		
		// Without the permission there is no auto-fill, and the user types the OTP by hand.
		if(! hasReceiveSmsPermission())
			return;
		
		String cellNumber = "";

		if (mobileNumber != null && mobileNumber.length() == 10)
			cellNumber = mobileNumber.substring(0, 2) + "*****"
					+ mobileNumber.substring(7);

		String message = "One Time Password sent to your mobile number "
				+ cellNumber;
		otpRequest = OTPUtils.startOtpWait(message, activity, false, this);
	}

	private boolean hasReceiveSmsPermission() {
		// The following method requires the "android.permission." prefix.
		String perm = android.Manifest.permission.RECEIVE_SMS;
		int res = activity.checkCallingOrSelfPermission(perm);
		return (res == android.content.pm.PackageManager.PERMISSION_GRANTED);
	}
	
	@Override
	public void onStop() {
		// Stops the pending SMS wait when the fragment stops, before the superclass runs.
		if(otpRequest != null)
			otpRequest.cancel();
		
		super.onStop();
	}

	public void onLoginClicked(View v) {
		// The View argument is never read, so onOtpReceived can pass null; getView() must still be
		// non-null.
		EditText otpEdit = (EditText) getView().findViewById(R.id.otp);
		String otp = otpEdit.getText().toString();
		// An empty or whitespace-only OTP is not sent; the field gets focus and shows an error.
		if (otp == null || otp.trim().length() == 0) {
			otpEdit.requestFocus();
			otpEdit.setError("Please Enter OTP");
			return;
		}

		// create parameters from the otp, action & request id.
		intent = new Intent(intent);
		mode = intent.getStringExtra("mode");
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("action", "verifyotp"));
		pairs.add(new BasicNameValuePair("otp", otp));
		pairs.add(new BasicNameValuePair("requestid", Services
				.getRequestId(activity)));
		

		String secondaryCell = intent.getStringExtra("secondaryCell");
		// secondaryCell is sent only when the intent has that extra.
		if (secondaryCell != null) {
			Utils.log("2>> secondaryCell " + secondaryCell);
			pairs.add(new BasicNameValuePair("secondaryCell", secondaryCell));
		}

		
		BasicNameValuePair[] pairArray = new BasicNameValuePair[pairs.size()];
		pairs.toArray(pairArray);
		new OTPVerificationServerCaller(this).execute(pairArray);
	}
	
	final void requestOtp() {
		  List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		  pairs.add(new BasicNameValuePair("action", "getotp"));
		  pairs.add(new BasicNameValuePair("cell", mobileNumber));

		  // The result comes back through onOtpResult and the other GenOtpTaskListener callbacks
		  // below.
		  new GenerateOtpTask(activity, this)
		    .execute(pairs.toArray(new BasicNameValuePair[0]));
		 }
	
	
	public void deliverResult(int resultCode, final Intent intent){
		if(listener != null)
			listener.onResult(resultCode, intent);		
	}

	
	
	  @Override
	  public void onRetryRequested() {
	   // A retry sends a fresh getotp request for the same mobile number.
	   requestOtp();
	  }

	  @Override
	  public void onGenerateStarted() {
	    // nothing to do.
	  }

	  @Override
	  public void onGenerateFinished() {
	    // nothing to do.
	  }

	  @Override
	  public void onOtpReceived(String otp) {
	    EditText otpEdit = (EditText) getView().findViewById(R.id.otp);
	    // Fills the field and submits it as if Login had been tapped.
	    otpEdit.setText(otp);
	    onLoginClicked(null);
	  }

	  @Override
	  public void onOtpResult(ServerCallResponse srvRes) {

	    // With no response the user stays on this screen and only sees a toast.
	    if (srvRes == null) {
	      UIFunctions.showShortToast(activity,
	        "Something went bad. Please try again later.");
	    } else if ("0".equals(srvRes.getStatuscode())) {
	      // Status "0" means a new OTP was sent, so the SMS wait starts again and replaces
	      // otpRequest.
	      startSmsWait();
	    } else {
	        String message = srvRes.getBody().getStatusmessage();
	        String statusCode = srvRes.getStatuscode();

	        // Any other status returns to payment options using the activity's intent with the
	        // server's code and message.
	        Services.returnToPaymentOptions(activity.getIntent(), statusCode, message, activity);
	    }
	  }	
	
}
