package com.calrador.android;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pays a card or bank through the CCAvenue gateway: the billing form built from the request's
 * extras is posted to the gateway (the "postUrl" extra) on the payment page.
 */
public class CCAVENUEAPI {

	private static final String[] FIELDS = { "Merchant_Id", "Amount", "Redirect_Url", "billing_cust_email",
			"billing_cust_tel", "billing_cust_address", "billing_cust_city", "billing_cust_state",
			"billing_cust_country", "billing_zip_code", "cardOption", "netBankingCards" };

	public void start(Intent intent, Activity activity) {
		// Order_Id comes first, then every FIELDS entry in array order, each joined by '&'. A
		// missing extra is sent as an empty value.
		StringBuilder postData = new StringBuilder("Order_Id=").append(encode(intent.getStringExtra("orderid")));
		for (String field : FIELDS) {
			postData.append('&').append(field).append('=').append(encode(intent.getStringExtra(field)));
		}
		// The page gets a copy of the request, so PGWebView can pass all of its extras on with the
		// result.
		Intent pageIntent = new Intent(intent);
		pageIntent.setClass(activity, PGWebView.class);
		pageIntent.putExtra(Constants.EXTRA_URL, intent.getStringExtra("postUrl"));
		pageIntent.putExtra(Constants.EXTRA_POST_DATA, postData.toString());
		activity.startActivity(pageIntent);
	}

	static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
