/*
 * Collects a card number, expiry month and year, CVV and name, checks them as the user types and
 * again on the add button, and sends them to the server as a new saved card. The validators store
 * accepted values in the activity's fields and share errorCount, which onClick reads to decide
 * whether to continue. A valid submit first runs GetEncKeyTask; its key arrives in onEncKeyResult,
 * which starts AddCardTask to encrypt the fields, send the request and parse the
 * SavedCardResponse. On success the returned card is merged into the static saved-card array of
 * the active payment flow and the screen closes.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.calrador.android.model.SavedCardResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class AddCardActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener,GetEncKeyTask.GetEncKeyTaskListener{
	/**
	 * Filled by validateCardNumber, validateForm and validateCvv only when their checks pass, and
	 * read by AddCardTask; cardType is also refreshed on every keystroke in the number field.
	 */
	String expiryMonth, expiryYear, cvv, cardNumber, nameOnCard, cardType;
	/**
	 * Counts errors from the current validation pass; validateForm and validateCardNumber reset it
	 * to zero and each failed check increments it.
	 */
	private int errorCount;
	EditText cardNumberField, cvvField;
	/**
	 * Spinners have no setError, so these EditTexts show the month and year error messages and
	 * take focus in the spinners' place.
	 */
	private EditText monthErrorView, yearErrorView;
	private Spinner monthSpinner, yearSpinner;
	ProgressDialog progressDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.isRecreated(savedInstanceState, this)){
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_card);
		Utils.setHeaderTitle(this,"Add Card");
		monthErrorView = (EditText) findViewById(R.id.errorVMonth);
		yearErrorView = (EditText) findViewById(R.id.errorVYear);
		monthSpinner = (Spinner) findViewById(R.id.spinner_month);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.months, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(adapter);
		// spinner for years populated dynamically
		final Calendar c = Calendar.getInstance();
		// The year spinner gets a "Year" prompt followed by 30 entries, each built as "20" plus
		// the loop value; with year = 30 they run from "2030" to "2059".
		int year = c.get(Calendar.YEAR) - 2000;
		ArrayList<String> years = new ArrayList<String>();
		years.add("Year");
		for (int i = year; i < year + 30; i++) {
			years.add("20" + i);
		}
		yearSpinner = (Spinner) findViewById(R.id.spinner_year);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, years);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(adapter1);
		cvvField = (EditText) findViewById(R.id.editText_cvv);
		cardNumberField = (EditText) findViewById(R.id.card_number);
		cardNumberField.setBackgroundResource(R.drawable.cvv_text_bg);
		cardNumberField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {						
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {						
				}
				public void afterTextChanged(Editable editable) {
					// Each edit re-derives the card type, then sets the CVV limit to 4 digits for
					// amex and 3 otherwise, toggles the maestro note and swaps the brand icon.
					cardType = CardUtils.getCardType(editable.toString());
					InputFilter.LengthFilter x =null;
					if("amex".equalsIgnoreCase(cardType))
						x=new InputFilter.LengthFilter(4);
					else
						x = new InputFilter.LengthFilter(3);
					
					cvvField.setFilters(new InputFilter.LengthFilter[]{x});	
					if("maestro".equalsIgnoreCase(cardType))
						findViewById(R.id.text_maestro_note).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.text_maestro_note).setVisibility(View.GONE);
					// Silent validation starts at 13 characters, the shortest length
					// validateCardNumber accepts; that call also resets errorCount as a side
					// effect.
					if (editable.toString().length() > 12) {
						if(validateCardNumber(true))
							cardNumberField.setBackgroundResource(R.drawable.edit_text_bg);
						else
							cardNumberField.setBackgroundResource(R.drawable.cvv_text_bg);
					}
					else
						cardNumberField.setBackgroundResource(R.drawable.cvv_text_bg);
	
					if (cardType.compareTo("visa" ) == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.visa,0);
					else if(cardType.compareTo("mastercard" ) == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.master,0);
					else if(cardType.compareTo("diners" ) == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.diners,0);
					else if(cardType.compareTo("discover" ) == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.discover,0);
					else if (cardType.compareTo("maestro") == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.maestro,0);
					else if(cardType.compareTo("amex" ) == 0)
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, R.drawable.amex,0);
					else
						cardNumberField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, 0,0);
				}
			});
		cvvField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {						
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {						
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Runtime mode only recolours the CVV field, with no message or focus change,
				// though errorCount still rises on failure.
				validateCvv(true);
			}
		});
		// Touch-mode focus lets requestFocusFromTouch in onTouch move focus onto the spinners, and
		// the shared touch listener clears stale month and year errors whenever any of these
		// inputs is touched.
		yearSpinner.setFocusableInTouchMode(true);
		monthSpinner.setFocusableInTouchMode(true);
		yearSpinner.setOnTouchListener(this);
		monthSpinner.setOnTouchListener(this);
		findViewById(R.id.card_number).setOnTouchListener(this);
		cvvField.setOnTouchListener(this);
		findViewById(R.id.name_on_card).setOnTouchListener(this);
		findViewById(R.id.btnAddCard).setOnClickListener(this);
		// The list chosen here is the same one handleResponse later updates, so the payment
		// options shown here and the merged result refer to the same array.
		if(PaymentOptionsSelector.addBalanceFlow)
			Utils.setupPaymentOptions(this,true, false,CardOrNetbanking.savedCards,false);
		else 
			Utils.setupPaymentOptions(this,PaymentOptionsSelector.savedCardsRequired,false,PaymentOptionsSelector.savedCards,false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch clears the spinners' selected state and both errors; only a spinner touch
		// hides the keyboard and moves focus to that spinner.
		yearSpinner.setSelected(false);
		monthSpinner.setSelected(false);
		if (monthErrorView != null)
			monthErrorView.setError(null);
		if (yearErrorView != null)
			yearErrorView.setError(null);
		if (v.getId() == R.id.spinner_month) {
			Utils.hideKeyboard(v);
			monthSpinner.setSelected(true);
			monthSpinner.requestFocusFromTouch();
		} else if (v.getId() == R.id.spinner_year) {
			Utils.hideKeyboard(v);
			yearSpinner.requestFocusFromTouch();
			yearSpinner.setSelected(true);
		}
		// Returning false leaves the touch unconsumed, so the field or spinner still handles it
		// normally, e.g. the spinner still opens.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Continues only with zero errors and a connection; the key comes back through
		// onEncKeyResult.
		validateForm();
		if(errorCount==0){
			if(Network.isAvailable(this)){
				new GetEncKeyTask(this,this).execute();
			}
		}
	}

	private void validateForm() {
		errorCount = 0;
		// Checks run in the order number, expiry, CVV, name, and each failing step returns or
		// skips the rest, so only the first problem is reported; validateCardNumber must come
		// first because it zeroes errorCount.
		boolean valid = validateCardNumber(false);
		if (valid) {
			boolean isMaestro = "maestro".equalsIgnoreCase(cardType);
			String expMonth, expYear;
			Spinner spMonth = ((Spinner) findViewById(R.id.spinner_month));
			expMonth = spMonth.getSelectedItem().toString();
			expYear = ((Spinner) findViewById(R.id.spinner_year)).getSelectedItem().toString();
			// For maestro the expiry is optional: leaving both prompts is accepted and stored as
			// empty strings, but choosing only one of month or year is an error.
			if (isMaestro) {
				if ((expMonth.compareTo("Month") == 0)
						&& (expYear.compareTo("Year") != 0)) {
					monthErrorView.setError("Select month");
					monthErrorView.requestFocus();
					errorCount++;
					return;
				} else if ((expMonth.compareTo("Month") != 0)
						&& (expYear.compareTo("Year") == 0)) {
					yearErrorView.setError("Select year");
					yearErrorView.requestFocus();
					errorCount++;
					return;
				}
				// islam is the current month (1 to 12) and isayal the current year minus 2000; a
				// selected position below islam together with the current year is rejected, e.g.
				// islam = 5 rejects positions 1 to 4. With both prompts left, "Year" never equals
				// the current year string, so maestro passes.
				int islam =  Calendar.getInstance().get(Calendar.MONTH)+1;
				int isayal =  Calendar.getInstance().get(Calendar.YEAR)-2000;	
				if ((spMonth.getSelectedItemPosition() < islam)&&(expYear.compareTo("20"+isayal)==0)) {
					monthErrorView.setError("Select month");
					monthErrorView.requestFocus();
					errorCount++;
					return;
				}
				if (expMonth.compareTo("Month") == 0
						&& expYear.compareTo("Year") == 0) {
					expMonth = "";
					expYear = "";
				}
			} else {
				// Every other card type needs both a month and a year chosen.
				if (expMonth.compareTo("Month") == 0) {
					monthErrorView.setError("Select month");
					monthErrorView.requestFocus();
					errorCount++;
					return;
				} else if (expYear.compareTo("Year") == 0) {
					yearErrorView.setError("Select year");
					yearErrorView.requestFocus();
					errorCount++;
					return;
				}
				int islam =  Calendar.getInstance().get(Calendar.MONTH)+1;
				int isayal =  Calendar.getInstance().get(Calendar.YEAR)-2000;	
				if ((spMonth.getSelectedItemPosition() < islam)&&(expYear.compareTo("20"+isayal)==0)) {
					monthErrorView.setError("Select month");
					monthErrorView.requestFocus();
					errorCount++;
					return;
				}
			}
			if (errorCount != 0) {
				UIFunctions.showShortToast(AddCardActivity.this,"Invalid card details. Please correct the errors.");
			} else {
				expiryMonth = expMonth;
				// Four-character years keep their last two digits, so "2031" becomes "31"; the
				// empty maestro year is kept as "".
				if (expYear != null && expYear.length() == 4) {
					expiryYear = expYear.substring(2);
				} else {
					expiryYear = expYear;
				}
				// The name is checked only after the CVV passes; an empty name adds an error,
				// which makes onClick stop.
				if(validateCvv(false)){
					EditText etName = (EditText) findViewById(R.id.name_on_card);
					String value = etName.getText().toString();
					if (value.length() == 0) {
						etName.requestFocus();
						etName.setError("Enter Name");
						errorCount++;
					} else {
						nameOnCard = value;
					}
				}
			}
		}
	}
	
	/**
	 * Resets the background first, then fails on empty input for non-maestro cards, on fewer than
	 * 3 digits, or on an amex value that is not exactly 4 digits; e.g. amex "123" fails and visa
	 * "123" passes. A maestro card may leave it empty, which stores "" in cvv.
	 */
	private boolean validateCvv(boolean runTime) {
		boolean isMaestro = "maestro".equalsIgnoreCase(cardType);
		EditText etCVV = (EditText) findViewById(R.id.editText_cvv);
		String value = etCVV.getText().toString();	
		etCVV.setBackgroundResource(R.drawable.edit_text_bg);
		if (value.length() == 0) {
			if (!isMaestro) {
				// runTime suppresses the message and focus change so typing is not interrupted.
				if(!runTime){
					etCVV.setError("Enter CVV");
					etCVV.requestFocus();
				}
				etCVV.setBackgroundResource(R.drawable.cvv_text_bg);
				errorCount++;
				return false;
			}
		}
		else if (value.length() < 3) {
			if(!runTime){
				etCVV.setError("Please enter valid CVV");
				etCVV.requestFocus();
			}
			etCVV.setBackgroundResource(R.drawable.cvv_text_bg);
			errorCount++;
			return false;
		}
		else if(("amex".equalsIgnoreCase(cardType))&&(value.length()!=4)){
				if(!runTime){
					etCVV.setError("Please enter valid CVV");
					etCVV.requestFocus();
				}
				etCVV.setBackgroundResource(R.drawable.cvv_text_bg);
				errorCount++;
				return false;
		}
		cvv = value;
		return true;
	}
	
	/**
	 * Resets errorCount, so calling it after other checks would wipe their errors. Empty or blank
	 * input and lengths outside 13 to 19 fail before CardUtils is consulted; in range, cardType
	 * and cardNumber are stored even when CardUtils.isValidCardNumber then rejects the number.
	 */
	final boolean validateCardNumber(boolean runTime) {
		errorCount = 0;
		boolean valid = false;
		EditText etCardNumber = (EditText) findViewById(R.id.card_number);
		String value = etCardNumber.getText().toString();
		if (Utils.isEmpty(value) || value.trim().length()==0) {
			if(!runTime){
				etCardNumber.setError("Enter card number");
				etCardNumber.requestFocus();
			}
			errorCount++;
		} else if ((value.length() < 13) || (value.length() > 19)) {
			if(!runTime)
				etCardNumber.setError("Invalid card number");
			errorCount++;
		} else {
			cardType = CardUtils.getCardType(value);
			cardNumber = value;
			valid = CardUtils.isValidCardNumber(cardNumber);
			if (errorCount == 0 && valid) {
				valid = true;
			} else {
				if(!runTime)
					etCardNumber.setError("Invalid card number");
				errorCount++;
				valid = false;
			}
		}
		return valid;
	}
	/**
	 * A null value becomes the literal "null"; anything else is form-encoded in UTF-8.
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
	 * Written by onEncKeyResult and read by AddCardTask.doInBackground through the enclosing
	 * instance.
	 */
	public String encKey = null;
	@Override
	public void onEncKeyResult(String encKey) {
		this.encKey = encKey;
		// A null key stops the flow with a toast; tapping the add button starts it again from
		// validation.
		if(encKey==null){
			UIFunctions.showShortToast(getApplicationContext(),"Connection Error!");
		}
		else{
			if(Network.isAvailable(this)){
				new AddCardTask(this).execute();
			}
		}
	}
	
	class AddCardTask extends AsyncTask<Void,Void,String>{	
		private String userAgent;
		// Each task shows and dismisses its own dialog, so a second task cannot leave the first one up.
		private ProgressDialog progressDialog;
		final AddCardActivity activity;

		AddCardTask(AddCardActivity activity){
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute(){
			// A throwaway WebView supplies the device's default user agent, read here on the UI
			// thread where WebView must be created, and passed to Network.fetchUrl with the
			// request.
			WebView wv = new WebView(activity);
			WebSettings ws = wv.getSettings();
			userAgent = ws.getUserAgentString();
			progressDialog = ProgressDialog.show(activity, "", "Processing...", true);
		}
		
		protected String doInBackground(Void... nothing) {
			// The ciphertext goes into locals, so the activity's fields keep the plaintext for a
			// second submit, such as a quick second tap.
			String cardNumber = CardUtils.encrypt(activity.cardNumber, encKey);
			String expiryMonth = CardUtils.encrypt(activity.expiryMonth, encKey);
			String expiryYear = CardUtils.encrypt(activity.expiryYear, encKey);
			String cvv = CardUtils.encrypt(activity.cvv, encKey);

			String url = "https://api.paymentgateway.example/addCard?";
			// Every parameter is URL-encoded; mode, merchant identifier and email come from static
			// fields of the request handlers rather than from this activity.
			url += "mode=" + encodeParam(String.valueOf(CalraDorRequestHandler.mode));
			url += "&merchantIdentifier=" + encodeParam(String.valueOf(PaymentOptionsDecoder.getZaakpayMemberId(WalletRequestHandler.amount)));
			url += "&buyerEmail=" + encodeParam(CalraDorRequestHandler.email);
			url += "&encryptedcvv=" + encodeParam(cvv);
			url += "&encrypted_expiry_month=" + encodeParam(expiryMonth);
			url += "&encrypted_expiry_year=" + encodeParam(expiryYear);
			url += "&encrypted_pan=" + encodeParam(cardNumber);
			url += "&nameoncard=" + encodeParam(nameOnCard);
			
			return Network.fetchUrl(activity, url, userAgent);
		}
		protected void onPostExecute(String response) {
			handleResponse(response);
		}

		protected void handleResponse(String response) {
			// The dialog is closed before any parsing, so it goes away whatever the response is.
			if(progressDialog!=null)
				if(progressDialog.isShowing())
					progressDialog.dismiss();
			// A valid response is parsed as SavedCardResponse; code "100" marks success, and
			// resp.cards[0] is taken as the new card.
			if(Network.isValidResponse(activity, response, true)){
				Gson gson = new Gson();
				SavedCardResponse resp = gson.fromJson(response,SavedCardResponse.class);
				if("100".equalsIgnoreCase(resp.responseCode)){
					SavedCardResponse.CardDetails[] savedCards = null;
					SavedCardResponse.CardDetails card = resp.cards[0];
					// Picks the same saved-card array that onCreate passed to setupPaymentOptions.
					if(PaymentOptionsSelector.addBalanceFlow)
						savedCards = CardOrNetbanking.savedCards;
					else if(PaymentOptionsSelector.savedCardsRequired){
						savedCards = PaymentOptionsSelector.savedCards;
					}
					if(savedCards!=null){
						int pos = -1;
						// Matching by cardId ignores case; a match leaves the array as it is,
						// otherwise a copy one longer gets the card at the end, e.g. 2 cards
						// become 3.
						for (int i = 0; i < savedCards.length; i++) {
							if(savedCards[i].cardId.equalsIgnoreCase(card.cardId)){
								pos = i;
								break;
							}
						}
						if(pos==-1){
							// this card is yet to be added to the arraylist. add it.
							SavedCardResponse.CardDetails[] tmp = new SavedCardResponse.CardDetails[savedCards.length +1];
							for (int i = 0; i < savedCards.length; i++) {
								tmp[i] = savedCards[i];
							}
							tmp[tmp.length-1] = card;
							savedCards = tmp;
						}
					}
					else{
						// With no existing array, the card starts a new one-element array.
						savedCards = new SavedCardResponse.CardDetails[1];
						savedCards[0] = card;
					}
					// The merged array is written back only to the active flow's static field,
					// then the screen closes.
					if(PaymentOptionsSelector.addBalanceFlow)
						CardOrNetbanking.savedCards=savedCards;
					else if(PaymentOptionsSelector.savedCardsRequired){
						PaymentOptionsSelector.savedCards=savedCards;
					}
					finish();		
				}
				// The server's description is toasted for every valid response, whether it reports
				// success or not.
				UIFunctions.showLongToast(getBaseContext(), resp.responseDescription);
				return;		
			}
		}
	}
}
