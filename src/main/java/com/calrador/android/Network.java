package com.calrador.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity check and the plain GET used for the card vault and the gateway key.
 */
public class Network {

	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one still connecting, counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * GETs the URL with the given user agent, 20 s timeouts. Returns the body on HTTP 200, else
	 * null.
	 */
	public static String fetchUrl(Context context, String url, String userAgent) {
		HttpURLConnection connection = null;
		try {
			// Constants.local applies here too, so the backend setting also redirects the vault
			// and key fetches.
			connection = (HttpURLConnection) new URL(Constants.local(url)).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestProperty("User-Agent", userAgent);
			// Any status other than 200 gives null without reading the body. The connection is
			// closed on every path.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return Services.readStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** A response is valid when it has text; otherwise showError tells the user. */
	public static boolean isValidResponse(Context context, String response, boolean showError) {
		// Whitespace alone counts as no response.
		if (response != null && response.trim().length() > 0)
			return true;
		if (showError)
			UIFunctions.showShortToast(context, "Connection Error!");
		return false;
	}
}
