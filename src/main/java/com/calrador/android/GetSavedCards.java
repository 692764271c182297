package com.calrador.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.calrador.android.model.SavedCardResponse;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Loads the buyer's saved cards from the card vault; the listener gets them, or null when there
 * are none or the vault did not answer.
 */
public class GetSavedCards extends AsyncTask<Void, Void, SavedCardResponse.CardDetails[]> {

	public interface GetSavedCardsListener {
		void onCardsLoaded(SavedCardResponse.CardDetails[] cards);
	}

	private final Activity activity;
	private final String merchantId;
	private final String email;
	private final GetSavedCardsListener listener;
	private String userAgent;

	public GetSavedCards(Activity activity, String merchantId, String email, GetSavedCardsListener listener) {
		this.activity = activity;
		this.merchantId = merchantId;
		this.email = email;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// Built here on the main thread, which a WebView requires; only its user agent string is
		// kept.
		userAgent = new WebView(activity).getSettings().getUserAgentString();
	}

	@Override
	protected SavedCardResponse.CardDetails[] doInBackground(Void... nothing) {
		try {
			// Both values are URL-encoded. A null merchant id or email throws here and is caught
			// below as a RuntimeException, giving null.
			String url = "https://api.paymentgateway.example/getCards?merchantIdentifier="
					+ URLEncoder.encode(merchantId, "UTF-8") + "&buyerEmail=" + URLEncoder.encode(email, "UTF-8");
			String response = Network.fetchUrl(activity, url, userAgent);
			if (response == null)
				return null;
			SavedCardResponse resp = new Gson().fromJson(response, SavedCardResponse.class);
			// Only response code "100", in any case, gives the cards. Any other code gives null,
			// and so can a "100" reply that has no cards.
			return "100".equalsIgnoreCase(resp.responseCode) ? resp.cards : null;
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(SavedCardResponse.CardDetails[] cards) {
		listener.onCardsLoaded(cards);
	}
}
