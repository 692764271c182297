/*
 * Binds and unbinds the address row's two text views: inject looks each up by resource id in the
 * source and stores it on the holder, and reset nulls both fields so the holder no longer
 * references them.
 */
package com.dorveza.dravevan.payment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$AddressViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$AddressViewHolder target, Object source) {
    target.titleView = (TextView) finder.findRequiredView(source, R.id.address_title, "field 'mAddressTitleTextView'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.address_description, "field 'mAddressDescriptionTextView'");
  }

  public static void reset(InvoiceAdapter$AddressViewHolder target) {
    target.titleView = null;
    target.descriptionView = null;
  }
}
