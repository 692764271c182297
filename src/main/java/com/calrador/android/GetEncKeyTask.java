package com.calrador.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

/**
 * Fetches the gateway's public key from its key script ("var key = '...';" on the first line);
 * the listener gets the key, or null.
 */
public class GetEncKeyTask extends AsyncTask<Void, Void, String> {

	public interface GetEncKeyTaskListener {
		void onEncKeyResult(String encKey);
	}

	private final Activity activity;
	private final GetEncKeyTaskListener listener;
	private String userAgent;

	public GetEncKeyTask(Activity activity, GetEncKeyTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The WebView is made here because it must be built on the main thread; its user agent is
		// then used for the fetch.
		userAgent = new WebView(activity).getSettings().getUserAgentString();
	}

	@Override
	protected String doInBackground(Void... nothing) {
		String script = Network.fetchUrl(activity, "https://api.zaakpay.com/zaakpay.js", userAgent);
		// Only a script whose text starts with "var key" is used. The key is what lies between its
		// first two single quotes.
		if (script == null || !script.trim().startsWith("var key"))
			return null;
		int start = script.indexOf("'");
		int end = script.indexOf("'", start + 1);
		return start < 0 || end < 0 ? null : script.substring(start + 1, end);
	}

	@Override
	protected void onPostExecute(String key) {
		listener.onEncKeyResult(key);
	}
}
