/*
 * Binds the cancel dialog's progress bar, left and right buttons and question text from the
 * activity's layout to OrderCancelDialogActivity's fields, failing if any id is missing. reset
 * sets all four fields back to null.
 */
package com.dorveza.dravevan;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class OrderCancelDialogActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final OrderCancelDialogActivity target, Object source) {
    target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_processing_request, "field 'mProcessingLoader'");
    target.rightButton = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_right, "field 'mRightTextView'");
    target.leftButton = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_left, "field 'mLeftTextView'");
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.question_title, "field 'mPermissionTextView'");
  }

  public static void reset(OrderCancelDialogActivity target) {
    target.progressBar = null;
    target.rightButton = null;
    target.leftButton = null;
    target.titleTextView = null;
  }
}
