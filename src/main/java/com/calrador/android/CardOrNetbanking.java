/*
 * Lets the user choose how to pay (saved cards, credit card, debit card or net banking), or skips
 * the choice when a preset option arrives. The payBy methods and launchPayment fill the shared
 * paymentIntent, which targets PaymentHostActivity. Before that intent is started,
 * proceedToPayment makes sure MyApp holds a payment mapping for bankCode; if it does not,
 * LoadPaymentsMapping loads it and MappingCallback starts the intent. Saved cards load in the
 * background through GetSavedCards, and onCardsLoaded then updates the option buttons.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse.CardDetails;

public class CardOrNetbanking extends Activity implements GetSavedCards.GetSavedCardsListener {

	/**
	 * Set only when onCreate matches a preset option. It hides the main layout in onStart, adds
	 * "singleOpt" to the launch, and is the only case in which an offline mapping load sends the
	 * user back with code "98".
	 */
	private boolean directPayment;
	/**
	 * Stays empty unless the preset option is net banking. It is used both as the mapping lookup
	 * key and as the forwarded bank code extra.
	 */
	private String bankCode = "";
	private ProgressDialog progressDialog;
	/**
	 * Replaced in onCreate by a copy of the incoming intent, so every original extra carries over.
	 * The payBy methods then add to this same object, so a later tap overwrites the extras from an
	 * earlier one.
	 */
	Intent paymentIntent = new Intent();

	/**
	 * Static, so the cards are shared across instances; onCreate resets it to null so that stale
	 * cards cannot show the saved-card button before onCardsLoaded runs.
	 */
	static CardDetails[] savedCards;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When this returns true, the layout, the preset-option check and the saved-card load are
		// all skipped.
		if (Utils.isRecreated(savedInstanceState, this))
			return;
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_or_netbanking);

		Utils.setHeaderTitle(this, "Payment Options");

		savedCards = null;

		paymentIntent = new Intent(getIntent());

		String amountStr = getIntent()
				.getStringExtra("pgAmount");
		TextView amount = (TextView) findViewById(R.id.amount);
		Utils.showAmount(amount, CalraDorRequestHandler.amount, amountStr);
		
		// A missing extra gives null, and equalsIgnoreCase(null) is false, so only "true" in any
		// letter case applies. When it applies, the preset option is ignored.
		boolean isDebitWalletWithoutPayment =String.valueOf(true)
				.equalsIgnoreCase(
						getIntent().getStringExtra("debitWallet"));
		String paymentOption = CalraDorRequestHandler.paymentOption;
		
		// A preselected payment option skips this screen and opens that option directly
		if (!isDebitWalletWithoutPayment) {
			// If a direct launch throws, the trace is printed and setup continues with the normal
			// chooser.
			try {
				if ("mw|cc".equalsIgnoreCase(paymentOption)) {
					directPayment = true;
					payByCC(null);
					return;
				} else if ("mw|dc".equalsIgnoreCase(paymentOption)) {
					directPayment = true;
					payByDC(null);
					return;
				} else if ("mw|nb".equalsIgnoreCase(paymentOption)) {
					bankCode = getIntent().getStringExtra(Constants.BANK_CODE_KEY);
					directPayment = true;
					payByNetbanking(null);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		loadSavedCards();
		
		// With launch false this only preloads the mapping, so a later tap can start the payment
		// as soon as the mapping is cached.
		proceedToPayment(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called with onLoad false, so returning to this screen refreshes the buttons without
		// auto-clicking the saved-card option.
		updateOptionButtons(false);

		if (directPayment) {
			View v = findViewById(R.id.layout_card_or_nb_main);
			if (v != null)
				v.setVisibility(View.INVISIBLE);
		}
	}

	private void loadSavedCards() {
		progressDialog = ProgressDialog.show(CardOrNetbanking.this, "",
				"Processing...", true);
		new GetSavedCards(CardOrNetbanking.this,
				CalraDorRequestHandler.merchantId,
				WalletRequestHandler.userEmail, CardOrNetbanking.this)
				.execute();
	}

	/**
	 * With no saved cards, the saved-card button is hidden and the credit-card button takes
	 * sel_btn_top; otherwise it takes sel_btn. Only onCardsLoaded passes true, which clicks the
	 * saved-card button once the cards arrive.
	 */
	private void updateOptionButtons(boolean onLoad) {
		View savedCardsButton = findViewById(R.id.button_saved);
		View creditCardButton = findViewById(R.id.button_credit);

		if (savedCards == null || savedCards.length == 0) {
			savedCardsButton.setVisibility(View.GONE);
			creditCardButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sel_btn_top));
		} else {
			creditCardButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sel_btn));
			savedCardsButton.setVisibility(View.VISIBLE);
			if (onLoad)
				savedCardsButton.performClick();
		}
		Utils.setupPaymentOptions(this, true, true, savedCards, directPayment);
	}

	public void payBySC(View v) {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "sc");
		launchPayment();
	}

	/**
	 * The View argument is unused; onCreate passes null when it launches a preset option.
	 */
	public void payByCC(View v) {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("methodIsCredit", true);
		paymentIntent.putExtra("extraData", "cc");
		launchPayment();
	}

	public void payByDC(View v) {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("methodIsCredit", false);
		paymentIntent.putExtra("extraData", "dc");
		launchPayment();
	}

	public void payByNetbanking(View v) {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "nb");
		paymentIntent.putExtra(Constants.BANK_CODE_KEY, bankCode);
		launchPayment();
	}

	public void launchPayment() {
		copyRequestExtras(paymentIntent);
		if (directPayment)
			paymentIntent.putExtra("singleOpt", "true");
		paymentIntent
				.putExtra("CardOrNetbanking", "true");
		proceedToPayment(true);
	}

	/**
	 * Missing string extras are copied as null, and a missing country SIM code is copied as 0.
	 */
	void copyRequestExtras(Intent newIntent) {
		newIntent.putExtra("pgAmount",
				getIntent().getStringExtra("pgAmount"));
		newIntent
				.putExtra(
						"buyerFirstName",
						getIntent().getStringExtra(
								"buyerFirstName"));
		newIntent
				.putExtra(
						"buyerLastName",
						getIntent().getStringExtra(
								"buyerLastName"));
		newIntent
				.putExtra(
						"buyerEmail",
						getIntent().getStringExtra(
								"buyerEmail"));
		newIntent.putExtra("buyerPhoneNumber",
				getIntent()
						.getStringExtra("buyerPhoneNumber"));
		newIntent.putExtra("buyerAddress", getIntent()
				.getStringExtra("buyerAddress"));
		newIntent.putExtra("buyerCity", getIntent()
				.getStringExtra("buyerCity"));
		newIntent.putExtra("buyerState", getIntent()
				.getStringExtra("buyerState"));
		newIntent.putExtra("buyerCountry", getIntent()
				.getStringExtra("buyerCountry"));
		newIntent.putExtra("buyerPincode", getIntent()
				.getStringExtra("buyerPincode"));
		newIntent.putExtra("merchantIpAddress",
				getIntent()
						.getStringExtra(
								"merchantIpAddress"));
		newIntent.putExtra("Mobikwik", getIntent()
				.getStringExtra("Mobikwik"));
		newIntent.putExtra("returnUrl",
				getIntent().getStringExtra("returnUrl"));
		newIntent.putExtra(Constants.EXTRA_COUNTRY_SIM_CODE, getIntent()
				.getIntExtra(Constants.EXTRA_COUNTRY_SIM_CODE, 0));
	}

	/**
	 * Without a network no preload happens.
	 */
	private void proceedToPayment(boolean launch) {
		// Offline with launch true, control still reaches loadPaymentMapping, which returns the
		// user with "98" only in direct mode and otherwise does nothing.
		if (!launch && !Network.isAvailable(this))
			return;
		if (MyApp.getMappingsForKey(bankCode) == null) {
			loadPaymentMapping(launch);
		} else {
			if (launch)
				startActivity(paymentIntent);
		}
	}

	private void loadPaymentMapping(boolean launch) {
		if (Network.isAvailable(getBaseContext())) {
			ProgressDialog pDialog = ProgressDialog.show(CardOrNetbanking.this,
					"", "Establishing a secure connection...", true);
			LoadPaymentsMapping
					.PaymentMappingLoadListener mappingCallback = new MappingCallback(
					this, pDialog, launch);
			new LoadPaymentsMapping(getBaseContext(), true, mappingCallback,
					bankCode).execute();
		} else if (directPayment) {
			Services.returnToPaymentOptions(getIntent(), "98",
					"User Internet Not Working", CardOrNetbanking.this);
		}
	}

	/**
	 * Static, so it holds the activity only through parent. With launch false (a preload), it just
	 * dismisses the dialog.
	 */
	static class MappingCallback implements
			LoadPaymentsMapping.PaymentMappingLoadListener {

		final CardOrNetbanking parent;
		private final ProgressDialog pDialog;
		private final boolean launch;

		MappingCallback(CardOrNetbanking activity, ProgressDialog dialog,
				boolean proceedToPayment) {
			parent = activity;
			pDialog = dialog;
			launch = proceedToPayment;
		}

		@Override
		public void onMappingLoaded(boolean mappingsLoaded) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			if (!mappingsLoaded && launch) {
				Services.returnToPaymentOptions(parent.getIntent(), "98",
						"User Internet Not Working", parent);
			} else if (mappingsLoaded && launch) {
				// paymentIntent is read when the callback runs, so it includes every extra set
				// before launchPayment.
				parent.startActivity(parent.paymentIntent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		Utils.handleBackPressed(this);
	}

	@Override
	public void onCardsLoaded(CardDetails[] svCards) {
		// The cards are stored before updateOptionButtons reads them; the dialog from
		// loadSavedCards is closed afterwards.
		CardOrNetbanking.savedCards = svCards;
		updateOptionButtons(true);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
