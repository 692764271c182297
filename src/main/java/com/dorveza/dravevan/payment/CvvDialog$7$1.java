/*
 * Dismiss listener that pushes null to the subscriber, so a dismissal shows up as a null value in
 * the CVV stream. It never completes the subscriber.
 */
package com.dorveza.dravevan.payment;

import android.content.DialogInterface;

import rx.Subscriber;

class CvvDialog$7$1 implements DialogInterface.OnDismissListener {
  CvvDialog$7$1(CvvDialog$7 outer, Subscriber subscriber) {
    this.outer = outer;
    this.subscriber = subscriber;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    subscriber.onNext(null);
  }

  final CvvDialog$7 outer;
  final Subscriber subscriber;
}
