/*
 * Finds the subtotal row's label and price text views by resource id and stores them on the
 * holder; reset nulls both so the holder drops its view references.
 */
package com.dorveza.dravevan.payment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$SubtotalViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$SubtotalViewHolder target, Object source) {
    target.labelView = (TextView) finder.findRequiredView(source, R.id.order_subtotal_label, "field 'mSubTotalLabel'");
    target.priceView = (TextView) finder.findRequiredView(source, R.id.order_subtotal, "field 'mSubTotalPrice'");
  }

  public static void reset(InvoiceAdapter$SubtotalViewHolder target) {
    target.labelView = null;
    target.priceView = null;
  }
}
