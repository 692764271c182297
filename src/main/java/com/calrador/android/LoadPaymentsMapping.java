package com.calrador.android;

import android.content.Context;
import android.os.AsyncTask;

import com.calrador.android.model.PaymentsMappingAPIResponse;
import com.google.gson.Gson;

/**
 * Loads the gateways' card and bank lists (bankMapping.do) and caches them in MyApp under the
 * bank code; for a bank code the server lists that bank only.
 */
public class LoadPaymentsMapping extends AsyncTask<Void, Void, Boolean> {

	public interface PaymentMappingLoadListener {
		void onMappingLoaded(boolean loaded);
	}

	private final Context context;
	private final boolean addBalanceFlow;
	private final PaymentMappingLoadListener listener;
	private final String bankCode;

	public LoadPaymentsMapping(Context context, boolean addBalanceFlow, PaymentMappingLoadListener listener,
			String bankCode) {
		this.context = context;
		this.addBalanceFlow = addBalanceFlow;
		this.listener = listener;
		this.bankCode = bankCode;
	}

	@Override
	protected Boolean doInBackground(Void... nothing) {
		String url = Constants.getBaseUrl(CalraDorRequestHandler.mode) + "bankMapping.do?ver=1&clientId=3";
		// The seller is named only outside the add-balance flow.
		if (!addBalanceFlow)
			url += "&sellerId=" + CalraDorRequestHandler.merchantId;
		if (!Utils.isEmpty(bankCode))
			url += "&" + Constants.BANK_CODE_KEY + "=" + bankCode;
		String response = Services.restRawQuery(url);
		// An empty or missing reply counts as not loaded, the same as a failure reply.
		if (Utils.isEmpty(response))
			return false;
		try {
			PaymentsMappingAPIResponse mapping = new Gson().fromJson(response, PaymentsMappingAPIResponse.class);
			if (mapping.isFailure())
				return false;
			// Only the first entry of data is cached. An empty or null data array throws here and
			// ends as false.
			MyApp.cacheMappings(addBalanceFlow, mapping.getData()[0], bankCode);
			return true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		listener.onMappingLoaded(loaded);
	}
}
