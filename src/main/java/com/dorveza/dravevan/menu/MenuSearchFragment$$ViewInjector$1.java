/*
 * Debounced click handler that the view injector puts on the back button. Each accepted click
 * calls the fragment's navigateBack.
 */
package com.dorveza.dravevan.menu;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MenuSearchFragment$$ViewInjector$1 extends DebouncingOnClickListener {
   final MenuSearchFragment fragment;

   MenuSearchFragment$$ViewInjector$1(MenuSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.navigateBack();
   }
}
