/*
 * Touch listener for the dialog's main layout. One Rect is passed in and reused for every touch.
 */
package com.dorveza.dravevan.payment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class CvvDialog$4 implements View.OnTouchListener {
  CvvDialog$4(CvvDialog dialog, Rect rect) {
    this.dialog = dialog;
    this.rect = rect;
  }

  // Dismisses the dialog when the touch falls outside the card
  @Override public boolean onTouch(View v, MotionEvent event) {
    // getHitRect fills the rect with the front layout's bounds in its parent's coordinates, and
    // the touch point is tested against them. Returning true consumes the touch.
    this.dialog.frontLayout.getHitRect(rect);
    if (!rect.contains((int) event.getX(), (int) event.getY())) {
      this.dialog.dismiss();
      return true;
    }
    return false;
  }

  final CvvDialog dialog;
  final Rect rect;
}
