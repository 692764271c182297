/*
 * Filter for make-payment clicks: a click passes only when validateCvv accepts the entered CVV.
 */
package com.dorveza.dravevan.payment;

import rx.android.view.OnClickEvent;
import rx.functions.Func1;

class CvvDialog$6 implements Func1<OnClickEvent, Boolean> {
  CvvDialog$6(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public Boolean call(OnClickEvent onClickEvent) {
    return dialog.validateCvv();
  }

  final CvvDialog dialog;
}
