/*
 * Click handler bound to the solid positive button; after debouncing drops rapid repeat clicks, it
 * calls the dialog's positive-press method.
 */
package com.dorveza.dravevan.popups;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FeaturePopUpDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeaturePopUpDialog target;
  
  FeaturePopUpDialog$$ViewInjector$1(FeaturePopUpDialog target) {
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.positiveButtonPressed();
  }
}
