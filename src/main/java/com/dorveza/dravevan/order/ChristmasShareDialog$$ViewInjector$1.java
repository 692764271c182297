/*
 * Click listener for the Christmas dialog's share button. It passes each accepted click to
 * shareWish, and ButterKnife's debouncing drops rapid repeat taps.
 */
package com.dorveza.dravevan.order;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChristmasShareDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final ChristmasShareDialog dialog;

  ChristmasShareDialog$$ViewInjector$1(ChristmasShareDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void doClick(View clickedView)
  {
    dialog.shareWish();
  }
}
