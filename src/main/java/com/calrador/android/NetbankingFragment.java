/*
 * Shows the net-banking bank picker or skips it. It reads a bank code from the activity's intent
 * and looks up cached mappings for that code. For the "nb" and "mw|nb" options it either returns
 * to payment options when no mappings exist or goes straight to entry 1 when a code was given.
 * Otherwise it fills a spinner from the mappings, restores the last saved bank and redirects on
 * Continue. redirectToGateway saves the chosen bank id and uses its "CCAVE" prefix to build an
 * intent for CCAVENUEAPI or ZaakpayAPI, starting it only when Network reports a connection.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

public class NetbankingFragment extends Fragment {

	
    private Activity activity;
	private Intent intent;
	private PaymentsMapping mappings;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        View rootView = null;

        // The intent is kept in a field, so only the first view creation reads it from the
        // activity.
        if(intent == null)
    		intent = activity.getIntent(); 
        
        String bankIdFromIntent = intent.getStringExtra(Constants.BANK_CODE_KEY);
        if(bankIdFromIntent == null)
        	bankIdFromIntent = "";
        
        Utils.log("NetbankingFragment : nbCode " + bankIdFromIntent);
        // This can be null: getMappingsForKey clears the cache and returns null when the code
        // differs from the cached key.
        mappings = MyApp.getMappingsForKey(bankIdFromIntent);
		
		// Only the "nb" and "mw|nb" options check the mappings here; missing mappings count as an
		// invalid bank. Other options go straight to the picker.
		if("nb".equalsIgnoreCase(CalraDorRequestHandler.paymentOption) || "mw|nb".equalsIgnoreCase(CalraDorRequestHandler.paymentOption)) {
			String[] nbMappings = mappings == null ? null : mappings.getNetBankingMappings();
			if(nbMappings == null || nbMappings.length == 0) {
				Services.returnToPaymentOptions(intent, "1", "Invalid Bank ID", activity);
				// Returns an empty placeholder view instead of the picker layout.
				return new View(inflater.getContext());
			}
			// A non-empty code means the bank is already chosen, so no picker is shown and entry 1
			// of the mappings is used.
			if(bankIdFromIntent.length() > 0 ) {
				// Not again after a device rotation.
				if(savedInstanceState == null)
					redirectToGateway(1);
				return new View(inflater.getContext());
			}
		}
		rootView = inflater.inflate(R.layout.activity_netbanking, container, false);
		
		final Spinner spinner = (Spinner) rootView
				.findViewById(R.id.spinner_netBanking);
		// Each spinner label is the second field of a net-banking mapping entry.
		ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_list_item_1,
				PaymentOptionsDecoder.extractSecondFields(mappings
						.getNetBankingMappings()));
		spinner.setAdapter(adapter);

		View continueButton = rootView
				.findViewById(R.id.btnNetbankingContinue);

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spinner positions start at 0 while redirectToGateway treats 0 as "nothing
				// chosen", so the first bank (position 0) is passed as 1.
				redirectToGateway(spinner.getSelectedItemPosition() + 1);
			}
		});
		
		restoreSelection(spinner);
		
		return rootView;
	}
	
	private void restoreSelection(Spinner spinner) {
		// The last chosen bank is kept in the activity's preferences.
		SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		String bankId = prefs.getString("key_bank_id", "");
		int index = PaymentOptionsDecoder.indexOfFirstField(mappings.getNetBankingMappings(), bankId);
		// Only a result above 0 moves the spinner; 0 or less leaves it on its first item.
		if(index > 0) {
			spinner.setSelection(index);
		}
	}

	private void saveBankId(String bankId) {
		// The last chosen bank is kept in the activity's preferences.
		SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("key_bank_id", bankId);
		// commit writes the preference synchronously on this thread.
		editor.commit();
	}

	public void redirectToGateway(int selectedItemPosition) {
		// Reads the activity's current intent, not the intent field kept by onCreateView.
		Intent objIntent = activity.getIntent();

		String bankId = PaymentOptionsDecoder.getFirstField(
				mappings.getNetBankingMappings(), selectedItemPosition);
		// The bank is saved before the network check, so it is remembered even if nothing is
		// started.
		saveBankId(bankId);
		
		String gatewayURL = PaymentOptionsDecoder.getGatewayUrl(
				mappings.getNetBankingMappings(), selectedItemPosition);
		Intent paymentIntent;

		
		// Position 0 builds no intent and starts nothing.
		if (selectedItemPosition != 0) {
			// Ids starting with "CCAVE" get CCAvenue-style extra names. All other ids copy the
			// buyer extras under their own names for ZaakpayAPI.
			if (bankId.startsWith("CCAVE")) {
				paymentIntent = new Intent(objIntent);
				paymentIntent.putExtra("Merchant_Id", "YOUR_MERCHANT_ID");
				paymentIntent.putExtra("Amount", objIntent.getStringExtra("pgAmount"));
				paymentIntent.putExtra("billing_cust_email",objIntent.getStringExtra("buyerEmail"));
				paymentIntent.putExtra("billing_cust_tel",objIntent.getStringExtra("buyerPhoneNumber"));
				paymentIntent.putExtra("billing_cust_address",objIntent.getStringExtra("buyerAddress"));
				paymentIntent.putExtra("billing_cust_city",objIntent.getStringExtra("buyerCity"));
				paymentIntent.putExtra("billing_cust_state",objIntent.getStringExtra("buyerState"));
				paymentIntent.putExtra("billing_cust_country",objIntent.getStringExtra("buyerCountry"));
				paymentIntent.putExtra("billing_zip_code",objIntent.getStringExtra("buyerPincode"));
				paymentIntent.putExtra("merchantIpAddress",objIntent.getStringExtra("merchantIpAddress"));
				paymentIntent.putExtra("cardOption", "netBanking");
				paymentIntent.putExtra("Redirect_Url", objIntent.getStringExtra("returnUrl"));
			
				// Keeps the text after the first ':'; for example "CCAVE:ABC" gives "ABC". Without
				// a ':', indexOf returns -1, so the whole id is kept.
				String ccavenueBankId = bankId.substring(bankId.indexOf(":") + 1,
												bankId.length());
				paymentIntent.putExtra("netBankingCards", ccavenueBankId);
				paymentIntent.putExtra("postUrl", gatewayURL);

				// Without a connection nothing starts, and this code shows no message.
				if (Network.isAvailable(activity))
					new CCAVENUEAPI().start(paymentIntent, activity);;
				
			} else {

				paymentIntent = new Intent(objIntent);
				paymentIntent.putExtra("pgAmount", objIntent.getStringExtra("pgAmount"));
				paymentIntent.putExtra("buyerFirstName", objIntent.getStringExtra("buyerFirstName"));
				paymentIntent.putExtra("buyerLastName", objIntent.getStringExtra("buyerLastName"));
				paymentIntent.putExtra("buyerEmail", objIntent.getStringExtra("buyerEmail"));
				paymentIntent.putExtra("buyerPhoneNumber", objIntent.getStringExtra("buyerPhoneNumber"));
				paymentIntent.putExtra("buyerAddress", objIntent.getStringExtra("buyerAddress"));
				paymentIntent.putExtra("buyerCity", objIntent.getStringExtra("buyerCity"));
				paymentIntent.putExtra("buyerState", objIntent.getStringExtra("buyerState"));
				paymentIntent.putExtra("buyerCountry", objIntent.getStringExtra("buyerCountry"));
				paymentIntent.putExtra("buyerPincode", objIntent.getStringExtra("buyerPincode"));
				paymentIntent.putExtra("Mobikwik", objIntent.getStringExtra("Mobikwik"));
				paymentIntent.putExtra("merchantIpAddress",
						objIntent.getStringExtra("merchantIpAddress"));
				paymentIntent.putExtra("returnUrl", objIntent.getStringExtra("returnUrl"));
				paymentIntent.putExtra("bankid", bankId.substring(bankId.indexOf(":") + 1, bankId.length()));
				// Flags default to 0 when the source intent has none.
				paymentIntent.putExtra(Constants.EXTRA_FLAGS, objIntent.getIntExtra(Constants.EXTRA_FLAGS, 0));
				paymentIntent.putExtra("postUrl", gatewayURL);

				if (Network.isAvailable(activity))
					new ZaakpayAPI().start(paymentIntent, activity);
			}
		}

	}


}
