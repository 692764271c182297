/*
 * Back-key handler for the CVV dialog. While the back side is fully opaque, back flips the card to
 * the front and consumes the key. Otherwise it returns false, so normal back handling runs.
 */
package com.dorveza.dravevan.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CvvDialog$1 implements DialogInterface.OnKeyListener {
  CvvDialog$1(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean result = false;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.dialog.backLayout.getAlpha() == 1f) {
        this.dialog.flipToFront();
        result = true;
      }
    }

    return result;
  }

  final CvvDialog dialog;
}
