/*
 * Debouncing click handler for the generic dialog's positive button; it calls onPositiveClicked,
 * which only dismisses the dialog.
 */
package com.dorveza.dravevan.popups;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GenericPopupDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final GenericPopupDialog target;
  
  GenericPopupDialog$$ViewInjector$1(GenericPopupDialog target) {
    this.target = target;
  }
  
  @Override
  public void doClick(View view) {
    this.target.onPositiveClicked();
  }
}
