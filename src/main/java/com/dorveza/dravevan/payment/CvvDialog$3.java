/*
 * Flips the CVV card back to its front when Got it is tapped.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

class CvvDialog$3 implements View.OnClickListener {
  CvvDialog$3(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    this.dialog.flipToFront();
  }

  final CvvDialog dialog;
}
