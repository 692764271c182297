/*
 * Binds and unbinds the cart count badge of a CartRelativeLayout: inject finds the required
 * TextView in the source view and stores it, and reset clears that field again.
 */
package com.dorveza.dravevan.widgets;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class CartRelativeLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.CartRelativeLayout target, Object source) {
    target.cartItemCount = (TextView) finder.findRequiredView(source, R.id.tv_cart_item_count, "field 'mCartItemCount'");
  }

  public static void reset(com.dorveza.dravevan.widgets.CartRelativeLayout target) {
    target.cartItemCount = null;
  }
}
