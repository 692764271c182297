/*
 * Assigns the invoice total's single text view to the holder by resource id, failing with the
 * quoted description if the row lacks it; reset clears it.
 */
package com.dorveza.dravevan.payment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$TotalViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$TotalViewHolder target, Object source) {
    target.totalView = (TextView) finder.findRequiredView(source, R.id.order_total, "field 'mTotalPrice'");
  }

  public static void reset(InvoiceAdapter$TotalViewHolder target) {
    target.totalView = null;
  }
}
