/*
 * Fragment that drives wallet login and the payment hand-off for its host activity. onCreate reads
 * the request extras into static fields and checks the redirect URL, signature and mode. It then
 * starts CallChecksum, which chains to parameter validation, verifyUser and token verification.
 * OTP results return through onOtpResult and onResult. Successful paths reach
 * handleSemiClosedStatus and openWalletScreen, which give an intent to the host listener. The
 * static fields are shared with the task classes, so they describe one request at a time. Failures
 * go through showError.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class WalletRequestHandler extends Fragment implements GenerateOtpTask.GenOtpTaskListener,OTPLogin.OTPLoginListener {
	
	/**
	 * Created and dismissed by CallChecksum and TokenVerificationServerCaller through this field.
	 */
	ProgressDialog progressDialog;
	
	static Context context = null;
	public static String userEmail = "";
	public static String amount = "";
	public static String cellNumber = "";
	public static String orderId = "";	
	public static String merchantId = "";
	public static String walletBalance = "0";
	public static String merchantName = "";
	public static String redirectUrl = "";
	public static String sdkSignature;
	public static String debitWallet = "";
	public static String mode = "";
	
	/**
	 * Set when the server or the result data reports a newly created wallet; adds a welcome line
	 * in openWalletScreen.
	 */
	boolean newWallet = false;
	/**
	 * Replaced by the host activity's intent in onCreate. Copied into outgoing intents and updated
	 * with email and cell as they are resolved.
	 */
	Intent intent = new Intent();

	WalletRequestHandler.WalletRequestHandlerListener listener;
	
	Activity activity;
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host implements the interface.
        if (activity instanceof WalletRequestHandler.WalletRequestHandlerListener) {
            listener = (WalletRequestHandler.WalletRequestHandlerListener) activity;
        }
        this.activity = activity;
        Utils.log("WalletRequestHandler: onAttach");
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setup runs only on first creation; after a restore, the extras are not re-read and
		// no task is started.
		if(savedInstanceState == null){

		Utils.log("WalletRequestHandler.onCreate() " + savedInstanceState);

		intent = activity.getIntent();
		
		userEmail = intent.getStringExtra("email");
		merchantId = intent.getStringExtra("mid");
		amount = intent.getStringExtra("amount");
		orderId = intent.getStringExtra("orderid");
		cellNumber = intent.getStringExtra("cell");
		merchantName =	intent.getStringExtra("merchantname");
		redirectUrl	= intent.getStringExtra("redirecturl");
		debitWallet = intent.getStringExtra("debitWallet");
		mode = intent.getStringExtra("mode");
		sdkSignature = intent.getStringExtra("sdksign");
		

		// The checks run in order and the first failure stops the rest. A redirect URL without a
		// dot fails with code 57 before the signature or mode is looked at. The first two failures
		// show a dialog instead of leaving at once.
		if (redirectUrl == null || redirectUrl.length() == 0
				|| redirectUrl.indexOf(".") == -1) {
			showError("57", "Parameter redirecturl is invalid.",false);
		}

		else if (sdkSignature == null || sdkSignature.length() == 0) {
			showError("25", "Merchant SDK signature does not match",false);
		}
		
		else if (!Constants.DEFAULT_MODE.equals(mode) && !Constants.MERCHANT_MODE.equals(mode)) {
			showError("58", "Parameter mode is invalid. It must have value 0 or 1",true);
		}

		else {
			
			// In merchant mode, the mid read above is written back into the intent so that it
			// travels to later screens.
			if(Constants.MERCHANT_MODE.equals(mode)){				
				intent.putExtra("mid", merchantId);
			}

			if (Network.isAvailable(activity)) {
				new WalletRequestHandler$CallChecksum(this).execute();
				
			} else {
				// With no network, the request leaves only when exactly one payment option is
				// enabled; otherwise nothing further happens here.
				if(PaymentOptionsSelector.enabledOptionCount == 1){
					com.calrador.android.Services.returnToPaymentOptions(
							intent, "98", "User Internet Not Working",activity);
				}				
			}
		}
		}
	}
	
	/**
	 * Any value other than yes (ignoring case), including null, asks before upgrading: OK opens
	 * the wallet screen and Cancel leaves with code 60.
	 */
	public void handleSemiClosedStatus(String converted){
		

	if (!("yes").equalsIgnoreCase(converted)) {
			
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage("Upgrading your PocketPay wallet account to PocketPay Semi-closed wallet account.");
		builder.setPositiveButton("OK", new WalletRequestHandler$1(this));
		builder.setNegativeButton("Cancel", new WalletRequestHandler$2(this));
		builder.show();

		
	} else {
		
		openWalletScreen();
	} 
	}

	final void openWalletScreen() {		
		// Both amount and walletBalance must be numeric strings; parseDouble throws on null or on
		// text.
		Double requiredBal = Double.parseDouble(amount);
		Double currentBalance = Double
				.parseDouble(walletBalance);
		Intent myIntent = new Intent(intent);
		myIntent.putExtra("walletBalance", walletBalance);

		// Goes to AddBalance when the balance is short or debitWallet is false; otherwise goes to
		// WalletDebitConfirmation for the full amount.
		if (requiredBal > currentBalance
				|| "false".equalsIgnoreCase(debitWallet)) {
			myIntent.putExtra("amount", amount);
			String aMsg = "Dear <font color=#01b7c2><b>"
					+ userEmail + "</b></font>,";
			if(newWallet){
				aMsg += "<br>We have created your Mobile Wallet. Use it to pay <b>anytime, anywhere!</b>";
			}
			myIntent.putExtra("userMsg", aMsg);
			String abMsg = "You need to add";
			double amountToAdd = requiredBal;
			// When debitWallet is true, the amount to add comes from CommonUtils.calculate on the
			// required and current balances; otherwise it is the full amount.
			if ("true".equalsIgnoreCase(debitWallet)) {
				amountToAdd = CommonUtils.calculate(requiredBal,
						currentBalance, 2);
			}
			if ("false".equalsIgnoreCase(debitWallet)) {
				abMsg = "You are going to add";
			}
			// Amounts below 1 are raised to 1 and the text gains "atleast"; for example, a
			// computed 0.4 becomes 1.
			if (amountToAdd < 1) {
				amountToAdd = 1;
				abMsg += " atleast";
			}
			// %s on a double uses its default text form, so an amount of 1 shows as 1.0; the same
			// form goes into pgAmount.
			abMsg += String
					.format("<font color=#01b7c2> <b>Rs. %s</b></font>%s",
							amountToAdd, " to your <b>PocketPay wallet</b>.");
			myIntent.putExtra("addMoneyMsg", abMsg);
			myIntent.putExtra("pgAmount", amountToAdd + "");
			myIntent.setClass(activity.getBaseContext(), AddBalance.class);

		} else {

			myIntent.putExtra("pgAmount", amount);
			myIntent.putExtra("extraData", "");
			myIntent.setClass(activity.getBaseContext(), WalletDebitConfirmation.class);
		}

		// The host activity starts the screen; this fragment only builds the intent.
		listener.openAddMoney(myIntent);
	
	}
	
	public void verifyUser() {
		// Uses the token stored for the current email and the request id saved during parameter
		// validation.
		String token = Services.getToken(userEmail,activity);
		try {
			BasicNameValuePair[] params = {new BasicNameValuePair("token", token),new BasicNameValuePair("action","checkuser"),new BasicNameValuePair("requestid",Services.getRequestId(activity))};
			new WalletRequestHandler$TokenVerificationServerCaller(this)
					.execute(params);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * With finishActivity true, it leaves to payment options at once. With false, it shows a
	 * dialog whose OK listener receives false, so OK only closes the dialog.
	 */
	void showError(final String statCode,String statMsg, final boolean finishActivity){
		
		if(finishActivity){
			com.calrador.android.Services.returnToPaymentOptions(intent, statCode, statMsg, activity);
		}else{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(statMsg)
			   .setCancelable(false)
			   .setIcon(android.R.drawable.ic_dialog_alert)
			   .setTitle("Error!")
			   .setPositiveButton("OK",new WalletRequestHandler$3(this, finishActivity, statCode, statMsg));
		AlertDialog alert = builder.create();
		alert.show();}		
	}

	// Account details arrive as "email~cell#email~cell"; the first entry is used.
	final boolean parseUserDetails(String details){
	
	// For example, "u1~111#u2~222" sets userEmail to u1 and cellNumber to 111. A null input or an
	// entry without ~ throws, which leaves with code 99 and returns false.
	boolean userDetailsParsed = true;
	
	try{		
		String[] accountCellDetails = details.split("#");
		String accountACell = accountCellDetails[0].split("~")[1];
		String accountEmail = accountCellDetails[0].split("~")[0];
		
		userEmail = accountEmail;
		cellNumber = accountACell;
		
	}catch(Exception e){
		
		e.printStackTrace();
		com.calrador.android.Services.returnToPaymentOptions(activity.getIntent(), "99", "Unexpected Error", activity);
		userDetailsParsed = false;
	}	
	
	return userDetailsParsed;
	
}

	// Picks whichever of the two "email~cell" entries has the known cell number.
	final boolean parseAccountMatch(String details){
	
	// Needs two entries and checks the first entry first. With "u1~111#u2~222" and cellNumber 222,
	// the second entry wins. No match, a null cellNumber or a missing entry leaves with code 99
	// and returns false.
	boolean accountMatched = false;
	
	try{			
		
		String[] accountCellDetails = details.split("#");
		String accountACell = accountCellDetails[0].split("~")[1];
		String accountEmail = accountCellDetails[0].split("~")[0];
		
		String emailFromWallet = accountCellDetails[1].split("~")[0];
		String cellFromWallet = accountCellDetails[1].split("~")[1];
				
		if(cellNumber.equals(accountACell)){
			userEmail = accountEmail;
			cellNumber = accountACell;
			accountMatched	= true;
			
		}else if(cellNumber.equals(cellFromWallet)){
			userEmail = emailFromWallet;
			cellNumber = cellFromWallet;
			accountMatched	= true;			
		}else{
		 com.calrador.android.Services.returnToPaymentOptions(activity.getIntent(), "99", "Unexpected Error", activity);	 
		}
		 
	}catch(Exception e){
		
		e.printStackTrace();
		com.calrador.android.Services.returnToPaymentOptions(activity.getIntent(), "99", "Unexpected Error", activity);
	}
	
	return accountMatched;
	
}

	@Override
	public void onResult(int resultCode, Intent data) {
		// Always passes OTP_LOGIN_REQUEST_CODE, so only the first branch of processResult runs
		// from here.
		processResult(Constants.OTP_LOGIN_REQUEST_CODE, resultCode, data);
		
	}
	
	private void processResult(int requestCode, int resultCode, Intent data) {
		Utils.log("processResult " + getActivity() + ", isAdded="
				+ isAdded());
		// Request code 4 is handled the same way; code 3 has its own branch below, which also
		// takes email and cell from the result data.
		if(requestCode == Constants.OTP_LOGIN_REQUEST_CODE||requestCode == 4){
			if ( resultCode == Activity.RESULT_OK) {
				String token = data.getStringExtra("token");
				com.calrador.android.Services.storeToken(userEmail, token,activity);
				walletBalance = data.getStringExtra("walletBalance");
				intent.putExtra("email", userEmail);
				intent.putExtra("cell", cellNumber);
				handleSemiClosedStatus(data.getStringExtra("converted"));
			} else {
				showError("60","User Authentication Failed", true);
				return;
			}
		}
		
		if(requestCode == 3){
			if (resultCode == Activity.RESULT_OK){
				String email = data.getStringExtra("email");
				String cell = data.getStringExtra("cell");
				userEmail = email;				
				cellNumber = cell;
				intent.putExtra("email", userEmail);
				intent.putExtra("cell", cellNumber);
				
				String token = data.getStringExtra("token");
				com.calrador.android.Services.storeToken(email, token,activity);
				walletBalance = data.getStringExtra("walletBalance");	
				String converted = data.getStringExtra("converted");
				// extraData true marks a new wallet for the welcome text.
				if("true".equalsIgnoreCase(data.getStringExtra("extraData"))){
					newWallet = true;
				}
				handleSemiClosedStatus(converted);				
			} else {
				showError("60","User Authentication Failed", true);
			}
		}
	}

	@Override
	public void onOtpResult(ServerCallResponse serverResponse) {
		
		// A null response shows a blocking dialog whose OK button leaves with code 98.
		if(serverResponse == null){
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton("OK", new WalletRequestHandler$4(this));
				AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		// Status 0 opens OTPLogin through the host, passing the primary cell from the reply; any
		// other status leaves through showError.
		if ("0".equals(serverResponse.getStatuscode())) {
			Intent myIntent = new Intent(intent);
			myIntent.setClass(activity.getBaseContext(), OTPLogin.class);
			myIntent.putExtra("primaryCell", serverResponse
					.getBody().getPrimarycell());
			listener.openLogin(myIntent);
		} else {

			String statusMessage = serverResponse.getBody().getStatusmessage();
		
				showError(serverResponse.getStatuscode(),
						statusMessage,true);
			}	

}
	

    /**
     * Implemented by the host activity to start the screens that this fragment prepares.
     */
    public interface WalletRequestHandlerListener {

    	public void openAddMoney(Intent intent);

    	public void openLogin(Intent intent);

    }
}
