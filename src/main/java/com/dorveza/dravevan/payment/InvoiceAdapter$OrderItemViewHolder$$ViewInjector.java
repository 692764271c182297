/*
 * Looks up the quantity, name and price text views of an order item row by resource id and assigns
 * them to the holder; reset clears all three.
 */
package com.dorveza.dravevan.payment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$OrderItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$OrderItemViewHolder target, Object source) {
    // findRequiredView fails, quoting the given description, when the id is absent from the row
    // layout.
    target.quantityView = (TextView) finder.findRequiredView(source, R.id.tv_item_quantity, "field 'mItemQuantity'");
    target.nameView = (TextView) finder.findRequiredView(source, R.id.tv_item_name, "field 'mItemName'");
    target.priceView = (TextView) finder.findRequiredView(source, R.id.tv_item_price, "field 'mItemPrice'");
  }

  public static void reset(InvoiceAdapter$OrderItemViewHolder target) {
    target.quantityView = null;
    target.nameView = null;
    target.priceView = null;
  }
}
