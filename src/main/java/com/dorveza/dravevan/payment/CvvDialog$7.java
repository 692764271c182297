/*
 * Subscription action for the dismiss stream. Each subscriber installs a new dismiss listener on
 * the dialog, replacing any earlier one, so only the latest subscriber hears dismissals.
 */
package com.dorveza.dravevan.payment;

import android.content.DialogInterface;

import rx.Observable;
import rx.Subscriber;

class CvvDialog$7 implements Observable.OnSubscribe<String> {
  CvvDialog$7(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void call(Subscriber<? super String> subscriber) {
    DialogInterface.OnDismissListener listener = new CvvDialog$7$1(this, subscriber);

    dialog.dialog.setOnDismissListener(listener);
  }

  final CvvDialog dialog;
}
