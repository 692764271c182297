package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Entry activity of the payment flow. It loads the merchant configuration from res/xml and Intent
 * extras, validates it and forwards the request to the payment screen. The public static fields
 * hold the request for the other screens, so each new request overwrites them.
 */
public class CalraDorRequestHandler extends Activity {

	/** Email Id */
	public static String	email							= "";

	/** Transaction amount */
	public static String	amount							= "";

	/** mobile number */
	public static String	cell							= "";

	/** order ID for the transaction */
	public static String	orderId							= "";

	/** merchant ID */
	public static String	merchantId						= "";

	/** Amount, "0" by default */
	public static String	walletAmount					= "0";

	/** Merchant Name */
	public static String	merchantName					= "";

	/** Redirect URL */
	public static String	redirectUrl						= "";

	/** Whether the wallet is debited, "true" or "false" */
	public static String	debitWallet						= "";

	/** Transaction mode */
	public static String	mode							= "";

	/** SDK signature */
	public static String	sdkSign							= "";

	/** Checksum URL */
	public static String	checksumUrl						= "";

	/** PG response URL */
	public static String	pgResponseUrl					= "";

	/** Returned from {@link ParamSanitizer} for the PG response URL */
	public static String	sanitizedResponseUrl			= "";

	/** Extra parameter string passed by the merchant */
	public static String	extraParamString				= "";

	/**
	 * Payment option, e.g. cc, dc, nb, mw
	 */
	public static String	paymentOption					= "";

	/**
	 * If true, cards are saved by default
	 */
	public static boolean	saveCardByDefault				= false;

	public static String	paymentDetailUrl				= "";

	/**
	 * Connection check setting
	 */
	public static String	disableConnectionCheck			= "";

	/**
	 * Currency type, default INR
	 */
	public static String	currency						= "INR";

	/**
	 * Starts empty and is replaced with the launching Intent in onCreate. The normalised values
	 * are written back into it so later screens read them from the extras.
	 */
	Intent			requestIntent					= new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_blank_view);

		/**
		 * Merchant may add the email Id, amount, and other variables in the XML
		 * or can send to SDK sending in bundle from its activity
		 */
		requestIntent = getIntent();

		// getStringExtra returns null when the extra is absent, so these fields may be null rather
		// than the empty defaults.
		email = requestIntent.getStringExtra("email");
		amount = requestIntent.getStringExtra("amount");

		if (!Utils.isEmpty(amount)) {
			try {
				// Normalises the number text. For example "100" becomes "100.0" and "1e2" becomes
				// "100.0". The normalised value is then written back into the extras.
				amount = String.valueOf(Double.parseDouble(amount));
				Utils.log("AMOUNT " + amount);
				requestIntent.putExtra("amount", amount);
			} catch (Exception _ex) {
				// amount that does not parse is kept as given
			}
		}

		// The Intent key is "orderid" in lower case, unlike the field name.
		orderId   = requestIntent.getStringExtra("orderid");
		cell  = requestIntent.getStringExtra("cell");
		debitWallet = requestIntent.getStringExtra("debitWallet");

		/**
		 * Load variables from XML and check for completeness
		 */
		if (loadConfigFromXml()) {
			// These are read only after the required configuration is found. On failure the
			// activity has already been finished.
			extraParamString = requestIntent.getStringExtra("extraParamString");
			paymentOption  = requestIntent.getStringExtra("paymentOption");
			Utils.log("CalraDorRequestHandler : paymentMethod =" + paymentOption);
			Utils.log("CalraDorRequestHandler : debitWallet =" + debitWallet);

			if (validatePaymentConfig()) {
				/**
				 * Wallet combined options fall back to wallet only; card
				 * details are dropped
				 */
				if (!String.valueOf(false).equals(debitWallet) && !Utils.isEmpty(paymentOption) && paymentOption.startsWith("mw")) {
					// Any "mw|xx" combination is reduced to "mw" unless debitWallet is exactly
					// "false". After validation it can only be "true" or "false" here. The card
					// extras are removed so that routeToPaymentScreen picks PaymentOptionsSelector
					// instead of DirectPayActivity.
					paymentOption = "mw";
					requestIntent.putExtra("paymentOption", paymentOption);
					requestIntent.removeExtra("cardNumber");
					requestIntent.removeExtra("cardId");
					requestIntent.removeExtra(Constants.SAVED_CARD_KEY);
				}

				Utils.log("CalraDorRequestHandler : paymentMethod =" + paymentOption);
				Utils.log("CalraDorRequestHandler : debitWallet =" + debitWallet);

				// A missing or empty currency falls back to the default "INR".
				String cu = requestIntent.getStringExtra("currency");
				if (!Utils.isEmpty(cu)) {
					currency = cu;
				} else {
					currency = "INR";
				}
				
				if (Utils.isValidEmail(email) && Utils.isValidPhone(cell)) {
					// email and cell valid
					routeToPaymentScreen();
				} else {
					// Asks the user for a valid email and cell. The answer comes back in
					// onActivityResult with request code 1.
					Intent intent = new Intent(this, GetUserDetailsActivity.class);
					intent.putExtra("email", email);
					intent.putExtra("cell", cell);
					startActivityForResult(intent, 1);
				}
			}
		}
	}

	/**
	 * Checks paymentOption against the allowed list and requires debitWallet to be "true" or
	 * "false", ignoring case. Matched values are rewritten in their canonical form, both in the
	 * field and in the Intent. On failure it reports the error, finishes the activity and returns
	 * false.
	 */
	private boolean validatePaymentConfig() {
		boolean validConfig = true;

		// Matching ignores case, so "MW|CC" is stored as "mw|cc".
		String[] pmList = new String[] { "cc", "dc", "nb", "mw", "mw|cc", "mw|dc", "mw|nb"};
		
		boolean valid1 = false;
		for (int i = 0; i < pmList.length; i++) {
			if (pmList[i].equalsIgnoreCase(paymentOption)) {
				paymentOption = pmList[i];
				requestIntent.putExtra("paymentOption", paymentOption);
				valid1 = true;
				break;
			}
		}
		
		// A null or empty paymentOption is accepted as valid.
		if(Utils.isEmpty(paymentOption)) {
			valid1 = true;
		}

		String msg = "";

		boolean valid2 = false;
		if (String.valueOf(true).equalsIgnoreCase(debitWallet)) {
			valid2 = true;
			debitWallet = String.valueOf(true);
			requestIntent.putExtra("debitWallet", debitWallet);
			// When debitWallet is valid, any failure left must come from paymentOption, so the
			// message names that.
			msg = "Invalid configuration : paymentMethod not valid ";
		} else if (String.valueOf(false).equalsIgnoreCase(debitWallet)) {
			valid2 = true;
			debitWallet = String.valueOf(false);
			requestIntent.putExtra("debitWallet", debitWallet);
			msg = "Invalid configuration : paymentMethod not valid ";
		} else {
			msg = "Invalid configuration : debitWallet not valid ";
		}

		if (!valid2 || !valid1) {
			// The error goes back through Services.returnToPaymentOptions with code "1" when a
			// redirect URL is present. Otherwise it is only shown on screen.
			if(!Utils.isEmpty(requestIntent.getStringExtra("redirecturl"))) {
				Services.returnToPaymentOptions(requestIntent, "1", msg, CalraDorRequestHandler.this);
			} else {
				UIFunctions.showLongToast(getApplicationContext(), msg);
			}
			finish();
			validConfig = false;
		}
		return validConfig;
	}


	/**
	 * Copies all request extras to the next screen. Without a card number or card id it opens the
	 * option selector, otherwise it pays the given card directly. This activity then finishes.
	 */
	private void routeToPaymentScreen() {
		Intent intent = new Intent(requestIntent);
		String num = requestIntent.getStringExtra("cardNumber");
		String id = requestIntent.getStringExtra("cardId");
		
		Utils.log("cardNumber  " + (Utils.isEmpty(num) ? "" : "****"));
		Utils.log("cardId  " + id);

		if(Utils.isEmpty(num) && Utils.isEmpty(id)) {
			intent.setClass(getBaseContext(), PaymentOptionsSelector.class);			
		} else {
			intent.setClass(getBaseContext(), DirectPayActivity.class);
		}
		
		startActivity(intent);
		finish();
	}

	/**
	 * Reads and loads all values from the XML placed in the application's
	 * res/xml directory, lets Intent extras override them and validates the
	 * values for completeness
	 * 
	 * @return boolean - true if values are complete
	 */
	private boolean loadConfigFromXml() {
		// Order matters here: XML values load first, then non-empty Intent extras override them,
		// and only after that is the completeness check run.
		boolean missingParamFound = false;

		try {
			// getIdentifier returns 0 when the app has no res/xml/config_payment_sdk.xml file. The
			// XML step is then skipped and only the extras are used.
			int id = getResources().getIdentifier("config_payment_sdk", "xml", getPackageName());
			if (id != 0) {
				XmlResourceParser xpp = getResources().getXml(id);

				int evtype = xpp.getEventType();
				String currentKey = "";
				while (evtype != XmlResourceParser.END_DOCUMENT) {
					if (evtype == XmlResourceParser.START_TAG) {
						if ("string".equals(xpp.getName())) {
							// <string name="mid">value</string>
							currentKey = xpp.getAttributeValue(0);
						}
					} else if (evtype == XmlResourceParser.TEXT) {
						// TEXT events outside a string tag still use the last key seen. Key
						// matching ignores case.
						String text = xpp.getText().trim();

						if ("mid".equalsIgnoreCase(currentKey)) {
							merchantId = text;
						} else if ("merchantname".equalsIgnoreCase(currentKey)) {
							merchantName = text;
						} else if ("redirecturl".equalsIgnoreCase(currentKey)) {
							redirectUrl = text;
						} else if ("mode".equalsIgnoreCase(currentKey)) {
							mode = text;
						} else if ("sdksign".equalsIgnoreCase(currentKey)) {
							sdkSign = text;
						} else if ("checksumUrl".equalsIgnoreCase(currentKey)) {
							checksumUrl = text;
						} else if ("pgResponseUrl".equalsIgnoreCase(currentKey)) {
							pgResponseUrl = text;
						} else if (Constants.PAYMENT_DETAIL_URL.equalsIgnoreCase(currentKey)) {
							paymentDetailUrl = text;
						} else if ("disableConnectionCheck".equalsIgnoreCase(currentKey)) {
							disableConnectionCheck = text;
						} else if("saveCardByDefault".equalsIgnoreCase(currentKey)) {
							saveCardByDefault = String.valueOf(true).equalsIgnoreCase(text);
						}
					}
					evtype = xpp.next();
				}
			}
		} catch (XmlPullParserException e) {
			// Parse errors are only logged. Values read before the error are kept, and the
			// missing-parameter check decides the outcome.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String text = requestIntent.getStringExtra("mid");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the merchant ID using this "mid" key in Intent
			  */
			merchantId = text;
		}

		text = requestIntent.getStringExtra("merchantname");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the merchant Name using this "merchantname" key
			  */
			merchantName = text;
		}

		text = requestIntent.getStringExtra("redirecturl");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the Redirect URL using this "redirecturl" key
			  */
			redirectUrl = text;
		}

		text = requestIntent.getStringExtra("mode");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the Transaction mode using this "mode" key
			  */
			mode = text;
		}

		text = requestIntent.getStringExtra("sdksign");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the SDK signature using this "sdksign" key
			  */
			sdkSign = text;
		}

		text = requestIntent.getStringExtra("checksumUrl");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the checksum URL using this "checksumUrl" key
			  */
			checksumUrl = text;
		}

		text = requestIntent.getStringExtra("pgResponseUrl");
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the Response URL using this "pgResponseUrl" key
			  */
			pgResponseUrl = text;
		}

		text = requestIntent.getStringExtra(Constants.PAYMENT_DETAIL_URL);
		if (!Utils.isEmpty(text)) {
			/** Merchant may add the Payment details URL using this key
			  */
			paymentDetailUrl = text;
		}

		text = requestIntent.getStringExtra("disableConnectionCheck");
		if (!Utils.isEmpty(text)) {
			/** Merchant may disable the connection check using this "disableConnectionCheck" key
			  */
			disableConnectionCheck = text;
		}

		text = requestIntent.getStringExtra("saveCardByDefault");
		if (!Utils.isEmpty(text)) {
			/** Merchant may specify the "saveCardByDefault" key
			  */
			saveCardByDefault = String.valueOf(true).equalsIgnoreCase(text);
		}

		// Snapshot of the values after the overrides. Every one is written into the Intent,
		// including nulls or blanks, before validation.
		String[] requiredParamValues = { merchantId, merchantName, mode,
				sdkSign, redirectUrl, checksumUrl, pgResponseUrl };
		String[] requiredParamNames = { "mid", "merchantname", "mode", "sdksign",
				"redirecturl", "checksumUrl", "pgResponseUrl" };

		// update the values in parameters with loaded once
		for (int i = 0; i < requiredParamValues.length; i++) {
			requestIntent.putExtra(requiredParamNames[i], requiredParamValues[i]);
		}

		// Computed before validation, so it is also set when the configuration later turns out
		// incomplete.
		sanitizedResponseUrl = ParamSanitizer.sanitize(pgResponseUrl);

		// Validate required param are not empty
		for (int i = 0; i < requiredParamValues.length; i++) {
			// Values made only of whitespace count as missing. Only the first missing name is
			// reported.
			if (requiredParamValues[i] == null || requiredParamValues[i].trim().length() == 0) {
				missingParamFound = true;
				log(requiredParamNames[i]);
				msg(requiredParamNames[i]);
				break;
			}
		}

		if (missingParamFound) {
			finish();
		}

		return !missingParamFound;
	}

	private void log(String paramName) {
		Log.d("PAYMENT SDK", "Incomplete configuration : " + paramName + " not found. Make sure you have created \"config_payment_sdk.xml\" file in res/xml directory of your application and declered  <string name=\"" + paramName + "\">Your_" + paramName + "</string> in config_payment_sdk.xml.");
	}
	
	private void msg(String paramName) {
		// The check uses the redirecturl extra, which loadConfigFromXml has already replaced with
		// the final redirect URL.
		if(!Utils.isEmpty(requestIntent.getStringExtra("redirecturl"))) {
			Services.returnToPaymentOptions(requestIntent, "1", "Incomplete configuration : " + paramName + " not found", CalraDorRequestHandler.this);
		} else {
			UIFunctions.showLongToast(getApplicationContext(), "Incomplete configuration : " + paramName + " not found. See LogCat for details.");
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the user details screen.
		if (requestCode == 1) {
			// If the user has filled details
			if (resultCode == RESULT_OK) {
				// The returned email and cell are not validated again here before routing.
				email = data.getStringExtra("email");
				cell = data.getStringExtra("cell");
				requestIntent.putExtra("email", email);
				requestIntent.putExtra("cell", cell);
				
				routeToPaymentScreen();
			} else {
				// Code "43" reports a cancellation to the merchant. Any result other than
				// RESULT_OK counts as cancelled.
				Services.returnToPaymentOptions(requestIntent, "43", "User Cancelled Transaction", CalraDorRequestHandler.this);
				finish();
			}
		}
	}

}
