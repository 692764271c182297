/*
 * Maps a make-payment click to the CVV typed in the field, dismissing the dialog before reading
 * the text.
 */
package com.dorveza.dravevan.payment;

import rx.android.view.OnClickEvent;
import rx.functions.Func1;

class CvvDialog$5 implements Func1<OnClickEvent, String> {
  CvvDialog$5(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public String call(OnClickEvent onClickEvent) {
    dialog.dismiss();
    return dialog.cvvEditText.getText().toString();
  }

  final CvvDialog dialog;
}
