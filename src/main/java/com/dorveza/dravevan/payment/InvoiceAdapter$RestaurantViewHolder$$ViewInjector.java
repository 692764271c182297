/*
 * Wires the restaurant row's name, locality, separator, slot timing and slot name views onto the
 * holder by resource id; reset sets all five back to null.
 */
package com.dorveza.dravevan.payment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$RestaurantViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$RestaurantViewHolder target, Object source) {
    target.nameView = (TextView) finder.findRequiredView(source, R.id.restaurant_name, "field 'mRestaurantNameTextView'");
    target.localityView = (TextView) finder.findRequiredView(source, R.id.restaurant_locality, "field 'mRestaurantLocalityTextView'");
    // The separator is kept as a plain View with no cast, since InvoiceAdapter only changes its
    // visibility.
    target.separator = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    target.slotTimingView = (TextView) finder.findRequiredView(source, R.id.tv_order_slot_timing, "field 'mSlotTiming'");
    target.slotNameView = (TextView) finder.findRequiredView(source, R.id.tv_order_slot_name, "field 'mSlotName'");
  }

  public static void reset(InvoiceAdapter$RestaurantViewHolder target) {
    target.nameView = null;
    target.localityView = null;
    target.separator = null;
    target.slotTimingView = null;
    target.slotNameView = null;
  }
}
