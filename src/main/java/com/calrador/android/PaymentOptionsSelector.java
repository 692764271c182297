/*
 * Shows the payment options enabled for the merchant and starts the one the user picks. onCreate
 * does one of three things: it closes at once when handed a return intent, jumps to add-balance
 * for combined wallet options, or starts the enabled-options lookup. That lookup fills the static
 * flags and count, which renderPaymentOptions turns into buttons, or into an automatic start when
 * only one option is enabled. Each pay method tags paymentIntent, validates the amount and loads
 * payment mappings before the host activity starts. Back press confirms, then cancels (on the
 * server in the add-balance flow) and closes with a result intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrador.android.model.SavedCardResponse;

import java.util.ArrayList;

public class PaymentOptionsSelector extends Activity {

	/**
	 * Cleared by each pay method. It is set by onCreate for combined wallet options and by
	 * payByMkWallet when the wallet is the only option. It relaxes the decimal check and picks the
	 * server-cancel path.
	 */
	public static boolean addBalanceFlow = false;
	public static boolean mobikwikEnabled = false;
	public static boolean savedCardEnabled = false;
	public static boolean creditCardEnabled = false;
	public static boolean debitCardEnabled = false;
	public static boolean netbankingEnabled = false;
	/**
	 * Set when the response has "sc"; it triggers the saved-cards fetch and is cleared when nb or
	 * mw is forced.
	 */
	public static boolean savedCardsRequired = false;
	/**
	 * Null until the saved-cards listener stores them; a fresh onCreate clears it.
	 */
	static SavedCardResponse.CardDetails[] savedCards;

	/**
	 * 0 means the options are not loaded, so rendering does nothing. 1 means auto-start, and
	 * no-internet errors are shown. 2 or more gives a button list.
	 */
	public static int enabledOptionCount = 0;

	final int stateIdle = 0;
	final int stateActive = 1;
	final int stateDone = 2;
	final int stateFailed = 3;
	ProgressDialog progressDialog;

	/**
	 * Null until buildPaymentIntent runs; the pay methods dereference it.
	 */
	Intent paymentIntent = null;
	String returnUrl = "";

	private String merchantName;
	private String amount;
	private String bankCode;

	private String email;
	private String buyerFirstName;
	private String buyerLastName = " ";
	private String buyerPhone = "9000000000";
	private String buyerAddress = "Delhi";
	private String buyerCity = "Delhi";
	private String buyerState = "Delhi";
	private String buyerCountry = "India";
	private String buyerPincode = "110075";
	private String merchantIpAddress = "127.0.0.1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.log("PaymentOptionsSelector.onCreate() " + savedInstanceState + " "
				+ CalraDorRequestHandler.email);

		Intent intent = getIntent();
		// A parcelable "intentReturn" extra means the launch only delivers a result; closeSdk
		// starts it and finishes.
		Intent closeIntent = intent.getParcelableExtra("intentReturn");
		boolean closed = closeSdk(closeIntent);

		if (closed) {
			Utils.log("PaymentOptionsSelector.onCreate() Closed");
		} else if (!Utils.isRecreated(savedInstanceState, this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_payment_options_selector);
			Utils.setHeaderTitle(this, "Payment Options");

			// A fresh start clears the static state left by earlier runs, because static fields
			// outlive the activity.
			if (savedInstanceState == null) {
				addBalanceFlow = false;
				savedCards = null;
				enabledOptionCount = 0;

				String walletOnly = getIntent().getStringExtra("debitWallet");
				// Holds "true"; a debitWallet extra equal to it, in any case, turns off the direct
				// add-balance path.
				String addBalanceOnly = "" + true;

				boolean directMobikwik = false;
				String paymentOption = CalraDorRequestHandler.paymentOption;
				if (!addBalanceOnly.equalsIgnoreCase(walletOnly)) {
					// Only these three exact values go straight to add balance; "mw" alone or
					// "mw|sc" take the lookup path.
					if ("mw|cc".equalsIgnoreCase(paymentOption)
							|| "mw|dc".equalsIgnoreCase(paymentOption)
							|| "mw|nb".equalsIgnoreCase(paymentOption)) {
						directMobikwik = true;
					}
				}

				if (directMobikwik) {
					addBalanceFlow = true;
					Intent addBalIntent = new Intent(getIntent());
					addBalIntent.setClass(this, AddBalance.class);
					addBalIntent.putExtra("pgAmount", getIntent().getStringExtra("amount"));
					startActivity(addBalIntent);
				} else {
					boolean networkUp = Network.isAvailable(this);
					if (networkUp) {
						new PaymentOptionsSelector$EnabledPaymentOptionsGetter(this).execute(new View[0]);
					} else {
						Services.returnToPaymentOptions(getIntent(), "98", "User Internet Not Working", this);
					}
				}
			} else if (enabledOptionCount != 0) {
				buildPaymentIntent();
			}
		}
	} // onCreate()

	@Override
	protected void onStart() {
		super.onStart();
		// Renders without autoClick, so returning here shows the list but does not restart a
		// single option; with count 0 nothing is drawn.
		renderPaymentOptions(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Utils.log("PaymentOptionsSelector.onNewIntent() " + intent);

		String byBackPress = intent.getStringExtra("extraData");

		Utils.log("PaymentOptionsSelector.onNewIntent() byBackPress " + byBackPress);

		// extraData "true" marks a back press from the payment screen; with fewer than two options
		// there is no list to return to, so the transaction is cancelled.
		if ("true".equalsIgnoreCase(byBackPress)) {
			if (enabledOptionCount < 2) {
				cancelTransaction();
			} 
		} else {
			// Any other new intent is handled like onCreate's return request; without the extra
			// the activity stays open.
			Intent closeIntent = intent.getParcelableExtra("intentReturn");
			closeSdk(closeIntent);
		}
	} // onNewIntent()

	final void cancelTransaction() {
		// Falls back to the launch intent when the cancel comes before buildPaymentIntent.
		if (paymentIntent == null) {
			paymentIntent = getIntent();
		}

		String packageName = getApplicationContext().getPackageName();
		String redirectUrl = paymentIntent.getStringExtra("redirecturl");

		String orderId = paymentIntent.getStringExtra("orderid");
		String amount = paymentIntent.getStringExtra("amount");

		Intent intent = new Intent();
		intent.putExtra("orderid", orderId);
		intent.putExtra("statuscode", "43");
		intent.putExtra("statusmessage", "User Cancelled Transaction");
		intent.putExtra("amount", amount);
		// The redirecturl extra is used as the class name of the component to start in this
		// package.
		intent.setClassName(packageName, redirectUrl);

		boolean mobikwikWithCCDC = false;
		String walletOnly = getIntent().getStringExtra("debitWallet");
		
		if (!String.valueOf(true).equalsIgnoreCase(walletOnly) 
				&& !Utils.isEmpty(CalraDorRequestHandler.paymentOption)) {
			if (CalraDorRequestHandler.paymentOption.startsWith("mw")) {
				try {
					// "mw|cc" splits into ["mw", "cc"], so the method is "cc" and the flag becomes
					// true. A value with no second part, like "mw", throws on split[1], and the
					// empty catch leaves the flag false.
					String[] split = CalraDorRequestHandler.paymentOption
							.split("\\|");
					if (split.length > 0) {
						String method = split[1];
						if ("cc".equalsIgnoreCase(method)
								|| "dc".equalsIgnoreCase(method)
								|| "nb".equalsIgnoreCase(method)) {
							mobikwikWithCCDC = true;
						}
					}
				} catch (Exception e) {
				}
			}
		}
		// Only the plain add-balance flow tells the server before closing; every other case closes
		// directly with the status 43 intent.
		if (addBalanceFlow && !mobikwikWithCCDC) {
			cancelTxnOnServer(intent);
		} else {
			closeSdk(intent);
		}
	} // cancelTransaction()

	private void cancelTxnOnServer(Intent intent) {
		new PaymentOptionsSelector$1(this, intent).execute(new Void[0]);
	} // cancelTxnOnServer()

	// Lets the cancel task close the SDK through the private closeSdk()
	static boolean closeSdkFor(PaymentOptionsSelector selector, Intent intent) {
		return selector.closeSdk(intent);
	}

	private boolean closeSdk(Intent intent) {
		Utils.log("closeSDK " + intent);

		boolean closed = false;

		// A null intent leaves the activity running and returns false.
		if (intent != null) {
			startActivity(intent);
			finish();
			closed = true;
		}

		return closed;
	} // closeSdk()

	final void buildPaymentIntent() {
		// Copies the launch intent so that its extras travel on to the host activity.
		paymentIntent = new Intent(getIntent());

		String merchantOrderId = paymentIntent.getStringExtra("orderid");
		String merchantId = paymentIntent.getStringExtra("mid");
		// Expects amount and email extras on the launch intent; both are dereferenced.
		amount = paymentIntent.getStringExtra("amount").trim();
		merchantName = paymentIntent.getStringExtra("merchantname");

		String actualIpAddress = CardUtils.getIpAddress();
		if (actualIpAddress != null)
			merchantIpAddress = actualIpAddress;

		email = paymentIntent.getStringExtra("email");
		// The first name is the text before "@", so "a.b@x" gives "a.b"; without "@" it keeps its
		// earlier value.
		if (email.contains("@")) {
			buyerFirstName = email.substring(0, email.indexOf("@"));
		}

		String mode = paymentIntent.getStringExtra("mode");
		String host = Constants.getBaseUrl(mode);

		// For example, a host ending in "/" gives host +
		// "mobilePaymentResponse.do?userId=<email>&param1=<mid>&param2=<orderid>&param3=<amount>".
		returnUrl = host + "mobilePaymentResponse.do";
		returnUrl = returnUrl + "?userId=";
		returnUrl = returnUrl + email;
		returnUrl = returnUrl + "&param1=" + merchantId;
		returnUrl = returnUrl + "&param2=" + merchantOrderId;
		returnUrl = returnUrl + "&param3=" + amount;

		paymentIntent.putExtra("pgAmount", amount);
		paymentIntent.putExtra("buyerFirstName", buyerFirstName);
		paymentIntent.putExtra("buyerLastName", buyerLastName);
		paymentIntent.putExtra("buyerEmail", email);
		paymentIntent.putExtra("buyerPhoneNumber", buyerPhone);
		paymentIntent.putExtra("buyerAddress", buyerAddress);
		paymentIntent.putExtra("buyerCity", buyerCity);
		paymentIntent.putExtra("buyerState", buyerState);
		paymentIntent.putExtra("buyerCountry", buyerCountry);
		paymentIntent.putExtra("buyerPincode", buyerPincode);
		paymentIntent.putExtra("Mobikwik", merchantName);
		paymentIntent.putExtra("merchantIpAddress", merchantIpAddress);
		paymentIntent.putExtra("returnUrl", returnUrl);

		Intent originalIntent = getIntent();
		int displayMode = originalIntent.getIntExtra(Constants.DISPLAY_MODE_KEY, 0);
		paymentIntent.putExtra(Constants.DISPLAY_MODE_KEY, displayMode);

		// From here getIntent returns the built intent, so later error returns carry these extras
		// and a rebuild copies it.
		setIntent(paymentIntent);

	} // buildPaymentIntent()

	/**
	 * Each pay method clears addBalanceFlow, targets the host activity, tags extraData with its
	 * option code, then validates the amount.
	 */
	public void payBySC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "sc");
		validateAmountAndPay();
	} // payBySC()

	public void payByCC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "cc");
		validateAmountAndPay();
	} // payByCC()

	public void payByMkWallet(View v) {
		addBalanceFlow = false;
		// A lone wallet option counts as add balance, which relaxes the amount check and takes the
		// server-cancel path.
		if (enabledOptionCount == 1) {
			addBalanceFlow = true;
		}
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "mw");
		validateAmountAndPay();
	} // payByMkWallet()

	public void payByDC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "dc");
		validateAmountAndPay();
	} // payByDC()

	public void payByNetbanking(View v) {
		addBalanceFlow = false;
		startNetbankingPayment();
	} // payByNetbanking()

	private void startNetbankingPayment() {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "nb");
		// Defaults to an empty string when the intent has no bank code.
		bankCode = getIntent().getStringExtra(Constants.BANK_CODE_KEY);
		if (bankCode == null) {
			bankCode = "";
		}
		paymentIntent.putExtra(Constants.BANK_CODE_KEY, bankCode);
		paymentIntent.putExtra("paymentOption",
				CalraDorRequestHandler.paymentOption);
		validateAmountAndPay();
	} // startNetbankingPayment()

	public void validateAmountAndPay() {
		boolean invalidAmount = false;
		try {
			// "0" or "-5" fail even in add balance. "10.50" passes, but "10.505" fails outside add
			// balance because length 6 minus dot index 2 is 4, which is over 3. A non-numeric
			// amount throws and fails outside add balance.
			double amt = Double.parseDouble(amount);
			if (amt <= 0) {
				invalidAmount = true;
			}

			int idx = amount.indexOf(".");
			if (!addBalanceFlow) {
				if (idx != -1 && (amount.length() - idx > 3)) {
					invalidAmount = true;
				}
			}

		} catch (Exception ex) {
			if (!addBalanceFlow) {
				invalidAmount = true;
			}
		}

		if (invalidAmount) {
			Services.returnToPaymentOptions(getIntent(), "1", "Amount must be numeric with max 2 decimal places only", this);
		} else {
			startPaymentFlow(true);
		}
	} // validateAmountAndPay()

	private void startPaymentFlow(boolean navigate) {
		boolean networkUp = Network.isAvailable(this);
		if (networkUp) {
			// Mappings are looked up by bankCode. When they are missing they are loaded first, and
			// the listener navigates; otherwise the activity starts directly. When offline, the
			// error is returned only for a single option.
			if (MyApp.getMappingsForKey(bankCode) == null) {
				loadPaymentMapping(navigate);
			} else {
				if (navigate) {
					startActivity(paymentIntent);
				}
			}
		} else {
			if (enabledOptionCount == 1) { // Only show msg if one pay opt
				Services.returnToPaymentOptions(getIntent(), "98", "User Internet Not Working", this);
			}
		}
	} // startPaymentFlow()

	private void loadPaymentMapping(final boolean navigate) {
		boolean networkUp = Network.isAvailable(getBaseContext());
		if (networkUp) {
			// Handed to the listener, which dismisses it when loading ends.
			final ProgressDialog progressDialog = ProgressDialog.show(
					PaymentOptionsSelector.this, "",
					"Establishing a secure connection...", true);

			PaymentOptionsSelector$2 listener = new PaymentOptionsSelector$2(this, progressDialog, navigate);

			new LoadPaymentsMapping(getBaseContext(), addBalanceFlow, listener, bankCode).execute(new Void[0]);
		} else {
			if (enabledOptionCount == 1) { // Only show msg if option count = 1
				Services.returnToPaymentOptions(getIntent(), "98", "User Internet Not Working", this);
			}
		}
	} // loadPaymentMapping()

	@Override
	public void onBackPressed() {
		// "No" has a null listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Cancel Transaction");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("Do you really want to cancel your transaction?");
		builder.setPositiveButton("Yes", new PaymentOptionsSelector$3(this));
		builder.setNegativeButton("No", null);
		builder.show();
	} // onBackPressed()

	public void renderPaymentOptions(boolean autoClick) {
		// A count of 0 means the lookup has not finished, as when onStart runs before the response
		// arrives.
		if (enabledOptionCount == 0) {
			return;
		}
		Utils.setupPaymentOptions(this, savedCardsRequired, true, savedCards, false);

		if (enabledOptionCount != 1) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.new_po_container);
			// The list is rebuilt on each call, so repeated renders do not duplicate buttons.
			layout.removeAllViews();

			// 12dp is converted to pixels for the screen, for example 24 at density 2.
			final int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
							.getDisplayMetrics());
			ArrayList<Button> buttons = new ArrayList<Button>();

			if (savedCardEnabled) {
				// The saved-card button appears only when cards were fetched and there is at least
				// one, so there can be fewer buttons than the count.
				if (savedCards != null && savedCards.length > 0) {
					Button bSC = new Button(this);
					bSC.setText("\t\tSaved Card"); 
					bSC.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.btn_src_credit_debit), null,
							null, null);
					buttons.add(bSC);
					bSC.setOnClickListener(new PaymentOptionsSelector$4(this));

				}
			}

			if (creditCardEnabled) {
				Button bCC = new Button(this);
				bCC.setText("\t\tCredit Card");
				bCC.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.btn_src_credit_debit), null,
						null, null);
				buttons.add(bCC);

				bCC.setOnClickListener(new PaymentOptionsSelector$5(this));
			}

			if (debitCardEnabled) {
				Button bDC = new Button(this);
				bDC.setText("\t\tDebit Card");
				bDC.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.btn_src_credit_debit), null,
						null, null);
				buttons.add(bDC);

				bDC.setOnClickListener(new PaymentOptionsSelector$6(this));
			}

			if (netbankingEnabled) {
				Button bNB = new Button(this);
				bNB.setText("\t\tNetbanking");
				bNB.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.btn_src_netbanking), null,
						null, null);
				buttons.add(bNB);

				bNB.setOnClickListener(new PaymentOptionsSelector$7(this));
			}

			if (mobikwikEnabled) {
				Button bMK = new Button(this);
				bMK.setText("\t\tMobikwik Wallet");
				bMK.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.btn_src_wallet), null, null,
						null);
				buttons.add(bMK);

				bMK.setOnClickListener(new PaymentOptionsSelector$8(this));
			}

			for (int i = 0; i < buttons.size(); i++) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Button btn = buttons.get(i);

				// The first button gets the top style and the last gets the bottom style. Every
				// button after the first gets a 2px top margin, and a lone button gets only the
				// top style.
				if (i == 0) {
					btn.setBackgroundResource(R.drawable.sel_btn_top);
				} else if (i == buttons.size() - 1) {
					p.setMargins(0, 2, 0, 0);
					btn.setBackgroundResource(R.drawable.sel_btn_bottom);
				} else {
					p.setMargins(0, 2, 0, 0);
					btn.setBackgroundResource(R.drawable.sel_btn);
				}

				btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				btn.setPadding(padding, padding, 0, padding);
				btn.setTextColor(getResources().getColorStateList(
						R.color.s_btn_txt));

				layout.addView(btn, p);
			}
			buttons.clear();
		} else {
			// With one option the priority is wallet, credit, debit, then netbanking; a lone
			// saved-card option starts nothing.
			if (mobikwikEnabled && autoClick) {
				payByMkWallet(null);
			} else if (creditCardEnabled && autoClick) {
				payByCC(null);
			} else if (debitCardEnabled && autoClick) {
				payByDC(null);
			} else if (netbankingEnabled && autoClick) {
				payByNetbanking(null);
			}
		}
	} // renderPaymentOptions()

	public boolean checkPaymentMethod() {
		boolean result = true;

		// When no option was requested, or none is enabled, the flags are accepted unchanged.
		if (CalraDorRequestHandler.paymentOption == null
				|| CalraDorRequestHandler.paymentOption.trim().length() < 1) {
			return result;
		}
		if (enabledOptionCount == 0) {
			return result;
		}
		boolean error = false;

		// Matching is by prefix, so "mw|cc" forces the wallet alone. An unknown prefix returns
		// true with the flags unchanged. A disabled requested option returns the invalid-parameter
		// result and false.
		if (CalraDorRequestHandler.paymentOption.startsWith("cc")) {
			if (creditCardEnabled) {
				resetOptionFlags();
				creditCardEnabled = true;
				enabledOptionCount = 1;
			} else {
				error = true;
			}
		} else if (CalraDorRequestHandler.paymentOption.startsWith("dc")) {
			if (debitCardEnabled) {
				resetOptionFlags();
				debitCardEnabled = true;
				enabledOptionCount = 1;
			} else {
				error = true;
			}
		} else if (CalraDorRequestHandler.paymentOption.startsWith("nb")) {
			if (netbankingEnabled) {
				resetOptionFlags();
				netbankingEnabled = true;
				// nb and mw also stop the saved-cards fetch; cc and dc leave savedCardsRequired as
				// it was.
				savedCardsRequired = false;
				enabledOptionCount = 1;
			} else {
				error = true;
			}
		} else if (CalraDorRequestHandler.paymentOption.startsWith("mw")) {
			if (mobikwikEnabled) {
				resetOptionFlags();
				mobikwikEnabled = true;
				savedCardsRequired = false;
				enabledOptionCount = 1;
			} else {
				error = true;
			}
		}

		if (error) {
			result = false;

			Services.returnToPaymentOptions(getIntent(), "1", "Invalid parameter paymentMethod", this);
		}
		return result;
	} // checkPaymentMethod()

	/**
	 * Clears only the five enabled flags; the callers set the count and savedCardsRequired
	 * themselves.
	 */
	private void resetOptionFlags() {
		savedCardEnabled = false;
		creditCardEnabled = false;
		debitCardEnabled = false;
		netbankingEnabled = false;
		mobikwikEnabled = false;
	}
}
