package com.calrador.android;

/**
 * Keys, codes and server addresses shared by the payment screens.
 */
public class Constants {

	/** Transaction modes of the request ("mode"), each with its own servers */
	public static final String DEFAULT_MODE = "0";
	public static final String MERCHANT_MODE = "1";

	/** Request code of the OTP login; 3 and 4 are the account-choice logins */
	public static final int OTP_LOGIN_REQUEST_CODE = 2;

	/** Stands for a reply when the server gave none */
	public static final String NETWORK_ERROR_RESPONSE = "{\"statuscode\":\"98\",\"body\":{\"statusmessage\":\"User Internet Not Working\"}}";

	/** Intent extras */
	public static final String PAYMENT_DETAIL_URL = "paymentDetailUrl";
	public static final String SAVED_CARD_KEY = "saveCard";
	public static final String DISPLAY_MODE_KEY = "displayMode";
	public static final String BANK_CODE_KEY = "bankCode";
	public static final String EXTRA_FLAGS = "flags";
	public static final String EXTRA_COUNTRY_SIM_CODE = "countrySimCode";

	/** Extras of the gateway page: the address, the form posted to it and who asked for it */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_POST_DATA = "postData";
	public static final String EXTRA_REQUEST_CODE = "requestCode";

	/** Wallet server (sdkauth.do) of the mode */
	public static String getServerUrl(String mode) {
		// Any mode other than MERCHANT_MODE, null included, uses the test server.
		return local(MERCHANT_MODE.equals(mode) ? "https://api.wallet.example/" : "https://test-api.wallet.example/");
	}

	/** Payment server (options, bank mappings, checksums, gateway return pages) of the mode */
	public static String getBaseUrl(String mode) {
		return local(MERCHANT_MODE.equals(mode) ? "https://pay.wallet.example/" : "https://test-pay.wallet.example/");
	}

	/**
	 * The "dravevan.backend" setting (a Java system property such as http://127.0.0.1:8080), when
	 * given, takes the place of the URL's scheme and host; the path and query stay.
	 */
	static String local(String url) {
		String host = System.getProperty("dravevan.backend");
		if (Utils.isEmpty(host))
			return url;
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return host + (path < 0 ? "" : url.substring(path));
	}
}
