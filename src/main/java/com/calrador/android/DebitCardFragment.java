/*
 * Lists the debit-card options from the payments mapping and turns a tapped row into a payment
 * request. DebitCardItemListener passes the row position to launchMappedOption, which finds that
 * entry's bank id and gateway URL. Ids starting with "CCAVE" are sent to CCAVENUEAPI with billing
 * extras; other ids are built into an intent that is handed to the host through DebitCardListener.
 * The host activity captured in onAttach supplies the list context and the original intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

public class DebitCardFragment extends Fragment {

	/**
	 * The host receives the built intent through this callback; the fragment never starts it.
	 */
	interface DebitCardListener {
		void onOptionSelected(Intent intent);
	}

	private PaymentsMappingAPIResponse.PaymentsMapping paymentsMapping;
	DebitCardListener listener;
	Activity hostActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement the interface, listener stays null and non-CCAVE
		// selections are dropped.
		if (activity instanceof DebitCardListener)
			listener = (DebitCardListener) activity;
		hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		paymentsMapping = MyApp.getMappingsForKey("");
		View view = inflater.inflate(R.layout.activity_debit_cards, container,
				false);
		ListView list = (ListView) view.findViewById(R.id.list_debitcards);
		// Each row is the second field of a debit mapping entry, in mapping order, so row i
		// corresponds to entry i + 1.
		list.setAdapter(new ArrayAdapter<String>(hostActivity,
				android.R.layout.simple_list_item_1, 
						PaymentOptionsDecoder.extractSecondFields(paymentsMapping
								.getDebitCardMappings())));
		list.setOnItemClickListener(new DebitCardItemListener(this));
		return view;
	}

	/**
	 * isCredit selects the credit or debit table. This fragment lists only debit entries, and its
	 * item listener always passes false.
	 */
	final void launchMappedOption(Intent originalIntent, boolean isCredit,
			int position) {
		String bankid;
		String postUrl;
		// Mapping entries are 1-based while list positions start at 0
		if (isCredit) {
			bankid = PaymentOptionsDecoder.getFirstField(paymentsMapping
									.getCreditCardMappings(), position + 1);
			postUrl = PaymentOptionsDecoder.getGatewayUrl(paymentsMapping
									.getCreditCardMappings(), position + 1);
		} else {
			bankid = PaymentOptionsDecoder.getFirstField(paymentsMapping
									.getDebitCardMappings(), position + 1);
			postUrl = PaymentOptionsDecoder.getGatewayUrl(paymentsMapping
									.getDebitCardMappings(), position + 1);
		}
		// Only an exact, case-sensitive "NULL" stops here, and in that case nothing happens at
		// all.
		if (bankid.compareTo("NULL") != 0) {
			if (bankid.startsWith("CCAVE")) {
				Intent addUserCardsIntent = new Intent(originalIntent);
				addUserCardsIntent.putExtra("Merchant_Id",
						"YOUR_MERCHANT_ID");
				addUserCardsIntent.putExtra("Amount",
						originalIntent.getStringExtra("pgAmount"));
				addUserCardsIntent.putExtra("billing_cust_email",
						originalIntent.getStringExtra("buyerEmail"));
				addUserCardsIntent.putExtra("billing_cust_tel",
						originalIntent.getStringExtra("buyerPhoneNumber"));
				addUserCardsIntent.putExtra("billing_cust_address",
						originalIntent.getStringExtra("buyerAddress"));
				addUserCardsIntent.putExtra("billing_cust_city",
						originalIntent.getStringExtra("buyerCity"));
				addUserCardsIntent.putExtra("billing_cust_state",
						originalIntent.getStringExtra("buyerState"));
				addUserCardsIntent.putExtra("billing_cust_country",
						originalIntent.getStringExtra("buyerCountry"));
				addUserCardsIntent.putExtra("billing_zip_code",
						originalIntent.getStringExtra("buyerPincode"));
				addUserCardsIntent.putExtra("Redirect_Url",
						originalIntent.getStringExtra("returnUrl"));
				addUserCardsIntent.putExtra("cardOption", "NonMoto");
				// Takes the text after the first colon, so an id of the form X:Y gives Y. With no
				// colon, indexOf returns -1 and the whole id is kept.
				addUserCardsIntent.putExtra("netBankingCards", bankid
						.substring(bankid.indexOf(":") + 1, bankid.length()));
				addUserCardsIntent.putExtra("postUrl", postUrl);
				// When offline, the request is silently not sent.
				if (Network.isAvailable(hostActivity))
					new CCAVENUEAPI().start(addUserCardsIntent, hostActivity);
			} else {
				// The copy already holds the original extras; putting the same keys again keeps
				// their values, but turns a missing one into an explicit null.
				Intent launchIntent = new Intent(originalIntent);
				launchIntent.putExtra("pgAmount",
						originalIntent
								.getStringExtra("pgAmount"));
				launchIntent
						.putExtra(
								"buyerFirstName",
								originalIntent
										.getStringExtra("buyerFirstName"));
				launchIntent
						.putExtra(
								"buyerLastName",
								originalIntent
										.getStringExtra("buyerLastName"));
				launchIntent
						.putExtra("buyerEmail",
								originalIntent
										.getStringExtra("buyerEmail"));
				launchIntent
						.putExtra(
								"buyerPhoneNumber",
								originalIntent
										.getStringExtra("buyerPhoneNumber"));
				launchIntent
						.putExtra(
								"buyerAddress",
								originalIntent
										.getStringExtra("buyerAddress"));
				launchIntent
						.putExtra("buyerCity",
								originalIntent
										.getStringExtra("buyerCity"));
				launchIntent
						.putExtra("buyerState",
								originalIntent
										.getStringExtra("buyerState"));
				launchIntent
						.putExtra("buyerCountry",
								originalIntent
										.getStringExtra("buyerCountry"));
				launchIntent
						.putExtra(
								"buyerPincode",
								originalIntent
										.getStringExtra("buyerPincode"));
				launchIntent
						.putExtra("Mobikwik",
								originalIntent
										.getStringExtra("Mobikwik"));
				launchIntent
						.putExtra(
								"merchantIpAddress",
								originalIntent
										.getStringExtra("merchantIpAddress"));
				launchIntent
						.putExtra("returnUrl",
								originalIntent
										.getStringExtra("returnUrl"));
				launchIntent.putExtra("bankid", bankid);
				launchIntent.putExtra("postUrl", postUrl);

				if (listener != null)
					listener.onOptionSelected(launchIntent);
			}
		}
	}


}
