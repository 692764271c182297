/*
 * Binds CartFragment to its views: cartRecyclerView comes from rv_cart, and a debounced click on
 * the proceed button calls checkout.
 */
package com.dorveza.dravevan.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

// Generated code from Butter Knife. Do not modify!
public class CartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.cart.CartFragment target, Object source) {
    View view;
    target.cartRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.rv_cart, "field 'mCartRV'");
    view = (View) finder.findRequiredView(source, R.id.btn_subtotal_proceed, "method 'onProceed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.checkout();
        }
      });
  }

  public static void reset(com.dorveza.dravevan.cart.CartFragment target) {
    // Only the recycler view field is cleared; the click listener stays on the button view.
    target.cartRecyclerView = null;
  }
}
