package com.dorveza.dravevan.payment;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * Binds the fields that FreechargeWebViewDialogFragment marks with @InjectView.
 */
public class FreechargeWebViewDialogFragment$$ViewInjector {
  /**
   * findRequiredView throws when the layout has no view with the id, so after inject all three
   * fields are non-null.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.FreechargeWebViewDialogFragment target, Object source) {
    target.mWebView = (android.webkit.WebView) finder.findRequiredView(source, R.id.webViewFreecharge, "field 'mWebView'");
    target.mProgressBarFreecharge = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.progressBarFreecharge, "field 'mProgressBarFreecharge'");
    target.mContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.web_view_frame, "field 'mContainer'");
  }

  /**
   * Nulls every bound view, so the fragment holds no reference to them afterwards.
   */
  public static void reset(com.dorveza.dravevan.payment.FreechargeWebViewDialogFragment target) {
    target.mWebView = null;
    target.mProgressBarFreecharge = null;
    target.mContainer = null;
  }
}
