/*
 * Looks up the label, price and enclosing RelativeLayout of a child detail row, the kind inserted
 * under an expanded subtotal detail row, and assigns them to the holder; reset nulls all three.
 */
package com.dorveza.dravevan.payment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$SubtotalChildDetailVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$SubtotalChildDetailVH target, Object source) {
    target.labelView = (TextView) finder.findRequiredView(source, R.id.order_subtotal_child_label, "field 'mLabel'");
    target.priceView = (TextView) finder.findRequiredView(source, R.id.order_subtotal_child_details, "field 'mPrice'");
    // The view with id sub_total_child must be a RelativeLayout, or this cast throws
    // ClassCastException.
    target.parentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.sub_total_child, "field 'mParentLayout'");
  }

  public static void reset(InvoiceAdapter$SubtotalChildDetailVH target) {
    target.labelView = null;
    target.priceView = null;
    target.parentLayout = null;
  }
}
