/*
 * Binds WebViewFragment's web view and error layout from an inflated view by id, and reset clears
 * both fields.
 */
package com.dorveza.dravevan;

import android.webkit.WebView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

/**
 * View injector for WebViewFragment; ButterKnife finds it by its class name.
 */
public class WebViewFragment$$ViewInjector {
  public static void inject(Finder finder, final WebViewFragment target, Object source) {
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error.
    target.webView = (WebView) finder.findRequiredView(source, R.id.wv_web_page, "field 'mWebPageWV'");
    target.noResultsLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_no_results,
        "field 'mNoResultsRL'");
  }

  public static void reset(WebViewFragment target) {
    target.webView = null;
    target.noResultsLayout = null;
  }
}
