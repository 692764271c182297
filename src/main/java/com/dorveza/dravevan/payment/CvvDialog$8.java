/*
 * Delayed task that asks UIUtils to open the keyboard for the CVV field, using the dialog's
 * context.
 */
package com.dorveza.dravevan.payment;

import com.dorveza.dravevan.utils.UIUtils;

class CvvDialog$8 implements Runnable {
  CvvDialog$8(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void run() {
    UIUtils.showKeyboard(dialog.context, dialog.cvvEditText);
  }

  final CvvDialog dialog;
}
