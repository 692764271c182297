/*
 * Hosts a WebView built in code and posts the form once on a fresh start, or restores the
 * WebView's saved state on recreation instead. It then checks the URL of every page that starts
 * loading, and the first one carrying a non-empty txnStatus ends this screen and forwards the
 * outcome.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The gateway's payment page: posts the form (EXTRA_POST_DATA) to the gateway (EXTRA_URL) and
 * follows its pages. The gateway ends on the return URL with "txnStatus" and "paymentStatusMsg"
 * in the query; the result then goes on with the request's extras: back to DirectPayActivity
 * when it asked (request code 1000), else to PGResponseHandler.
 */
public class PGWebView extends Activity {

	/**
	 * Set when the first result is forwarded, so later page starts, such as another load of the
	 * return URL, start nothing more.
	 */
	private boolean resultSent;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pg_webview);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs on every page start, so the return URL is caught from its address alone,
				// before its content loads.
				sendResult(Uri.parse(url));
			}
		});
		((FrameLayout) findViewById(R.id.pg_fragment_container)).addView(webView);
		// Only a fresh start posts; after recreation the restored history is shown, so the form is
		// not sent a second time.
		if (savedInstanceState == null) {
			String postData = getIntent().getStringExtra(Constants.EXTRA_POST_DATA);
			webView.postUrl(getIntent().getStringExtra(Constants.EXTRA_URL), postData.getBytes());
		} else {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	final void sendResult(Uri page) {
		String txnStatus = page.getQueryParameter("txnStatus");
		if (resultSent || Utils.isEmpty(txnStatus))
			return;
		resultSent = true;
		// Copying the launching intent carries all its extras to the next screen, alongside the
		// two status values.
		Intent intent = new Intent(getIntent());
		intent.putExtra("txnStatus", txnStatus);
		intent.putExtra("paymentStatusMsg", page.getQueryParameter("paymentStatusMsg"));
		if (getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, 0) == 1000) {
			intent.setClass(getBaseContext(), DirectPayActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, a DirectPayActivity already in the task comes back
			// with the screens above it cleared, rather than a second copy starting.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			intent.setClass(getBaseContext(), PGResponseHandler.class);
		}
		startActivity(intent);
		finish();
	}
}
