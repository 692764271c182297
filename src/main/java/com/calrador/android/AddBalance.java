/*
 * Reads the order, member, amount, email and phone extras from the launching intent and builds a
 * URL-encoded return URL from them. It then forwards these values, with fixed buyer details, to
 * CardOrNetbanking and finishes without ever showing a layout. The email must contain "@" and the
 * amount must be non-empty before anything is forwarded; a failure of either check shows an alert
 * instead. Any exception during setup ends in a "something went wrong" toast.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddBalance extends Activity{
	private String amount,buyerFirstName,buyerEmail,merchantName;
	/**
	 * The buyer fields keep these fixed values when forwarded; only buyerPhone and merchantIp are
	 * replaced, and only when the intent or CardUtils supplies a non-null value.
	 */
	private String buyerLastName=" ";
	private String buyerPhone="9000000000";
	private String buyerState="Delhi";
	private String buyerPincode="110075";
	private String buyerCity="Delhi";
	private String buyerAddress="Delhi";
	private String buyerCountry="India";
	private String merchantIp="127.0.0.1";
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Utils.isRecreated reports a restored instance, all setup and forwarding below is
		// skipped.
		if (Utils.isRecreated(savedInstanceState, this)){
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			Intent intent = getIntent();
			String orderId = intent.getStringExtra("orderid");
			String memberId = intent.getStringExtra("mid");
			amount = intent.getStringExtra("pgAmount");
			// A missing pgAmount extra makes trim throw, which lands in the outer catch and shows
			// the generic toast.
			amount = amount.trim();
			merchantName= intent.getStringExtra("merchantname");
			
			String temp = CardUtils.getIpAddress();
			if(temp != null)
				merchantIp = temp;
			temp = intent.getStringExtra("cell");
			
			if(temp != null)
				buyerPhone = temp;
			buyerEmail = intent.getStringExtra("email");
			returnUrl = Constants.getBaseUrl(intent.getStringExtra("mode"))+"mobilePaymentResponse.do";
			returnUrl = returnUrl + "?userId=" + encodeParam(buyerEmail) +"&param1=" + encodeParam(memberId) +"&param2=" + encodeParam(orderId)+"&param3=" + encodeParam(amount) + "&version=" + 4 ;
			if (buyerEmail.contains("@"))// verify emailId structure
				buyerFirstName = buyerEmail.substring(0, buyerEmail.indexOf("@")); // name part of email
			else {
				showAlert("Invalid email!", "Please enter valid email id.");
				// finish() does not stop this method, so return here rather than start
				// CardOrNetbanking with a null first name.
				finish();
				return;
			}
			// An empty amount shows the alert and returns without finishing or forwarding, so this
			// activity stays open.
			if (amount.length() < 1) {
				showAlert("Sorry!", "Please enter a valid amount.");
				return;
			}
			double amountToBeCompared = 0;
			try {
				amountToBeCompared = Double.parseDouble(amount);
			} catch (Exception e) {
			}

			try {

					// Copying the incoming intent keeps every original extra, and the putExtra
					// calls then add the buyer, URL and flag values on top.
					Intent intent2 = new Intent(getIntent());
					intent2.setClass(getBaseContext(), CardOrNetbanking.class);
					intent2.putExtra("pgAmount", amount);
					intent2.putExtra("buyerFirstName", buyerFirstName);
					intent2.putExtra("buyerLastName", buyerLastName);
					intent2.putExtra("buyerEmail", buyerEmail);
					intent2.putExtra("buyerPhoneNumber", buyerPhone);
					intent2.putExtra("buyerAddress", buyerAddress);
					intent2.putExtra("buyerCity", buyerCity);
					intent2.putExtra("buyerState", buyerState);
					intent2.putExtra("buyerCountry", buyerCountry);
					intent2.putExtra("buyerPincode", buyerPincode);
					intent2.putExtra("Mobikwik", merchantName);
					intent2.putExtra("merchantIpAddress", merchantIp);
					intent2.putExtra("returnUrl", returnUrl);
					intent2.putExtra(Constants.EXTRA_FLAGS, getIntent()
							.getIntExtra(Constants.EXTRA_FLAGS, 0));

					startActivity(intent2);
					// Finishing after the start means back navigation from CardOrNetbanking does
					// not come back to this screen.
					finish();
				
				
				
			} catch (Exception e) {
				// If UIFunctions itself throws, the nested catch falls back to a plain Toast so
				// the failure is still reported.
				try {
					UIFunctions.showShortToast(getApplicationContext(),
							"something went wrong");
					if (progressDialog != null)
						progressDialog.dismiss();
					e.printStackTrace();
				} catch (Exception ex) {
					Toast.makeText(this, "something went wrong",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "something went wrong", Toast.LENGTH_LONG)
					.show();
		}
	}
	

	/**
	 * A null value becomes the literal text "null" rather than an empty value; anything else is
	 * form-encoded, e.g. "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) {
		if (value == null)
			return "null";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled by back or an outside tap, so it stays until the
	 * user presses OK, whose listener does nothing beyond closing it.
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	final int statusNone = 0;
	final int statusPending = 1;
	final int statusSuccess = 2;
	final int statusFailed = 3;
	String returnUrl="";
	
}
