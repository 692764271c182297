/*
 * Flips the CVV card to its back side when the front hint is tapped.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import com.dorveza.dravevan.utils.AnimUtils;

class CvvDialog$2 implements View.OnClickListener {
  CvvDialog$2(CvvDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // Both sides get a camera distance of ten times the front width, e.g. 6000 for a 600-pixel
    // card, which flattens the perspective of any 3D rotation.
    this.dialog.backLayout.setCameraDistance(this.dialog.frontLayout.getWidth() * 10);

    this.dialog.frontLayout.setCameraDistance(this.dialog.frontLayout.getWidth() * 10);

    AnimUtils.hideFrontSide(this.dialog.frontLayout);
    AnimUtils.showBackSide(this.dialog.backLayout);
  }

  final CvvDialog dialog;
}
