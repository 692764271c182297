/*
 * Binds OlaWebViewDialogFragment's views: inject looks up the WebView and ProgressBar by id
 * through ButterKnife's finder, which fails when either id is absent from the source, and reset
 * clears both fields.
 */
package com.dorveza.dravevan.payment;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class OlaWebViewDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.OlaWebViewDialogFragment target, Object source) {
    target.webView = (android.webkit.WebView) finder.findRequiredView(source, R.id.webViewOla, "field 'mWebView'");
    target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.progressBarOla, "field 'mProgressBarOla'");
  }

  public static void reset(com.dorveza.dravevan.payment.OlaWebViewDialogFragment target) {
    target.webView = null;
    target.progressBar = null;
  }
}
