/*
 * Binds the fragment's four view fields from a layout source and wires two click targets. Each
 * view is looked up by id through the finder's required lookup, which fails if the view is absent,
 * and the quoted text names the binding in that failure. The retry button reloads the URL and the
 * back view leaves the screen. Both go through debouncing listeners that drop rapid repeat clicks.
 */
package com.dorveza.dravevan.comiccon;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class WebViewPromotionFragment$$ViewInjector {
  public static void inject(Finder finder, final WebViewPromotionFragment target, Object source) {
    target.webView = (WebView) finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.unableToLoadLayout = finder.findRequiredView(source, R.id.unable_to_load_layout, "field 'mUnableToLoadLayout'");
    target.titleView = (TextView) finder.findRequiredView(source, R.id.actionview_text, "field 'mTitleTextView'");
    finder.<View>findRequiredView(source, R.id.load_coins_retry_button, "method 'loadWebView'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.loadUrl();
        }
      });
    finder.<View>findRequiredView(source, R.id.actionview_back, "method 'onGoBack'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onGoBack();
        }
      });
  }

  /**
   * Only the fragment's four references are cleared here, and the click listeners stay attached to
   * their views.
   */
  public static void reset(WebViewPromotionFragment target) {
    target.webView = null;
    target.progressBar = null;
    target.unableToLoadLayout = null;
    target.titleView = null;
  }
}
