package com.calrador.android;

import android.os.Bundle;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The card form: number, expiry, CVV and name; valid details pay directly, and the card is saved
 * when the buyer ticks it (or the merchant saves cards by default).
 */
public class EnterCardDetailsFragment extends Fragment {

	private Intent intent;
	private EditText cardNumberField, cvvField, nameField;
	private Spinner monthSpinner, yearSpinner;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An intent given through setIntent before the view is made wins over the activity's
		// intent.
		if (intent == null)
			intent = getActivity().getIntent();
		View view = inflater.inflate(R.layout.card_layout, container, false);
		cardNumberField = (EditText) view.findViewById(R.id.card_number);
		cvvField = (EditText) view.findViewById(R.id.editText_cvv);
		nameField = (EditText) view.findViewById(R.id.name_on_card);
		monthSpinner = (Spinner) view.findViewById(R.id.spinner_month);
		ArrayAdapter<CharSequence> months = ArrayAdapter.createFromResource(getActivity(), R.array.months,
				android.R.layout.simple_spinner_item);
		months.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(months);
		// "Year", then this year and the 29 after it
		ArrayList<String> years = new ArrayList<String>();
		years.add("Year");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = year; i < year + 30; i++) {
			years.add(String.valueOf(i));
		}
		yearSpinner = (Spinner) view.findViewById(R.id.spinner_year);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		final CheckBox saveCard = (CheckBox) view.findViewById(R.id.cbSaveCardDetails);
		// The box starts ticked when the merchant saves cards by default; the buyer can still
		// untick it.
		saveCard.setChecked(CalraDorRequestHandler.saveCardByDefault);
		view.findViewById(R.id.cardPay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(saveCard.isChecked());
			}
		});
		return view;
	}

	/**
	 * Stops at the first field in error. The expiry goes on as "month:two-digit year"; a maestro
	 * card may leave the CVV empty.
	 */
	private void pay(boolean saveCard) {
		String number = cardNumberField.getText().toString();
		boolean maestro = "maestro".equals(CardUtils.getCardType(number));
		String cvv = cvvField.getText().toString();
		// The number must have 13 to 19 characters and pass the Luhn check. isValidCardNumber also
		// rejects anything that is not all digits.
		if (number.length() < 13 || number.length() > 19 || !CardUtils.isValidCardNumber(number)) {
			cardNumberField.setError("Invalid card number");
			cardNumberField.requestFocus();
		} else if (monthSpinner.getSelectedItemPosition() == 0 || yearSpinner.getSelectedItemPosition() == 0) {
			// Clears an error left on the number from an earlier try, since the number now passes.
			cardNumberField.setError(null);
			UIFunctions.showShortToast(getActivity(), "Select expiry month and year");
		} else if (!(maestro && cvv.length() == 0) && (!Utils.isNumeric(cvv) || cvv.length() < 3)) {
			cvvField.setError("Please enter valid CVV");
			cvvField.requestFocus();
		} else if (nameField.getText().toString().trim().length() == 0) {
			nameField.setError("Enter Name");
			nameField.requestFocus();
		} else {
			// The payment goes on a copy of the request, so its extras travel with the card
			// details.
			Intent payIntent = new Intent(intent);
			payIntent.setClass(getActivity(), DirectPayActivity.class);
			payIntent.putExtra("cardNumber", number);
			// The month is its spinner position, not zero-padded. The year keeps its last two
			// digits, e.g. position 3 with 2027 gives "3:27".
			payIntent.putExtra("cardExpiry", monthSpinner.getSelectedItemPosition() + ":"
					+ yearSpinner.getSelectedItem().toString().substring(2));
			payIntent.putExtra("cardCVV", cvv);
			payIntent.putExtra("nameoncard", nameField.getText().toString().trim());
			// Sent as the text "true" or "false", not as a boolean extra.
			payIntent.putExtra(Constants.SAVED_CARD_KEY, String.valueOf(saveCard));
			startActivity(payIntent);
		}
	}
}
