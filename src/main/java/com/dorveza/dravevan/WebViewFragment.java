/*
 * Shows either the terms or the privacy page in a web view, chosen by an enum ordinal stored in
 * the fragment arguments. onCreateView binds the views and reads the ordinal back. It then loads
 * the matching URL from shared preferences and sets up a back-arrow action bar with the page
 * title. A missing URL shows the no-results layout instead.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.ionicframework.mychef720363.R;

public class WebViewFragment extends ActionBarFragment implements ActionBarProvider {

	public static WebViewFragment newInstance(WebPageUrl whereToGo) {

		// A null page gives no fragment, so callers must handle a null return.
		if (whereToGo == null) {
			return null;
		}
		WebViewFragment f = new WebViewFragment();
		Bundle args = new Bundle();
		// The page is stored by ordinal, so reordering the enum changes which page existing
		// arguments open.
		args.putInt("page_to_show", whereToGo.ordinal());
		f.setArguments(args);
		return f;
	}

	private ActionBarConfig actionBarConfig = new ActionBarConfig();

	public enum WebPageUrl {
		TERMS_PAGE, PRIVACY_PAGE,
	}

	protected WebView webView;

	protected ErrorRelativeLayout noResultsLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_web_view, container, false);
		// Binding must come before any use of webView or noResultsLayout, since both fields are
		// null until then.
		ButterKnife.inject(this, v);

		webView.setBackgroundColor(getActivity().getResources().getColor(R.color.app_background_gray));

		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("page_to_show")) {
			int ordinal = arguments.getInt("page_to_show");
			// A missing or out-of-range ordinal leaves the web view without a page and the action
			// bar unconfigured.
			if (ordinal >= 0 && ordinal < WebPageUrl.values().length) {
				WebPageUrl urlsToShow = WebPageUrl.values()[ordinal];
				switch (urlsToShow){
					case TERMS_PAGE:
						loadPage(SharedPreferencesManager.getTermsUrl(getActivity()));
						configureActionBar(R.string.title_terms_n_conditions);
						break;
					case PRIVACY_PAGE:
						loadPage(SharedPreferencesManager.getPrivacyUrl(getActivity()));
						configureActionBar(R.string.title_privacy_policy);
						break;
					default:
						break;
				}
			}
		}

		return v;
	}

	private void configureActionBar(int title) {
		actionBarConfig.setNavigationIcon(R.drawable.back);
		actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		actionBarConfig.setTitle(title);
	}

	@Override
	public String getScreenName() {
		return ScreenNames.termsAndConditionsScreen;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return actionBarConfig;
	}

	private void loadPage(String url) {
		if(url != null){
			// A plain WebViewClient keeps link navigation inside this web view instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
			webView.setVisibility(View.VISIBLE);
			noResultsLayout.setVisibility(View.GONE);
		}else{
			webView.setVisibility(View.GONE);
			noResultsLayout.setError(ErrorType.NO_RESULTS);
			noResultsLayout.setVisibility(View.VISIBLE);
		}
	}
}
