/*
 * Links the child views of ErrorRelativeLayout to its fields. inject looks up each of the seven
 * views by id in the source and assigns it to the matching field. findRequiredView fails when a
 * view is absent, and the quoted text names the field in that failure. reset clears the same seven
 * fields.
 */
package com.dorveza.dravevan.widgets;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class ErrorRelativeLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.ErrorRelativeLayout target, Object source) {
    target.headingView = (TextView) finder.findRequiredView(source, R.id.tv_error_heading, "field 'mErrorHeadingTextView'");
    target.textView = (TextView) finder.findRequiredView(source, R.id.tv_error_text, "field 'mErrorTextView'");
    target.orTextView = (TextView) finder.findRequiredView(source, R.id.tv_error_or_text, "field 'mErrorOrTextView'");
    target.imageView = (ImageView) finder.findRequiredView(source, R.id.iv_error_image, "field 'mErrorImageView'");
    target.retryButton = (Button) finder.findRequiredView(source, R.id.btn_error_retry, "field 'mRefreshButton'");
    target.hollowButton = (Button) finder.findRequiredView(source, R.id.btn_error_hollow, "field 'mHollowButton'");
    target.optionalButton = (Button) finder.findRequiredView(source, R.id.btn_error_optional, "field 'mOptionalButton'");
  }

  /**
   * Nulling the fields drops the references to the views so that the layout no longer holds them.
   */
  public static void reset(com.dorveza.dravevan.widgets.ErrorRelativeLayout target) {
    target.headingView = null;
    target.textView = null;
    target.orTextView = null;
    target.imageView = null;
    target.retryButton = null;
    target.hollowButton = null;
    target.optionalButton = null;
  }
}
