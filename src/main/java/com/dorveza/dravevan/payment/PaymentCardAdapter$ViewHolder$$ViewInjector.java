/*
 * Binds the five view fields of a saved-card row holder to the views with matching ids under a
 * source, and can clear them again. inject runs when the holder is built. Each lookup goes through
 * the ButterKnife finder, which fails if a required id is missing, and the quoted string names the
 * field in that error.
 */
package com.dorveza.dravevan.payment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class PaymentCardAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, PaymentCardAdapter$ViewHolder holder, Object source)
  {
    holder.nameView = ((TextView)finder.findRequiredView(source, R.id.tv_card_holder_name, "field 'mNameTV'"));
    holder.cardNumberView = ((TextView)finder.findRequiredView(source, R.id.tv_card_number, "field 'mCardNumberTV'"));
    holder.expiryDateView = ((TextView)finder.findRequiredView(source, R.id.tv_exprity_date, "field 'mExpiryDateTV'"));
    holder.expiryDateLabelView = ((TextView)finder.findRequiredView(source, R.id.tv_exprity_date_label, "field 'mExpiryDateLabelTV'"));
    holder.cardLogoView = ((ImageView)finder.findRequiredView(source, R.id.iv_card_logo, "field 'mCardLogoIV'"));
  }

  /**
   * Drops all five view references so the holder no longer keeps the row's views alive.
   */
  public static void reset(PaymentCardAdapter$ViewHolder holder)
  {
    holder.nameView = null;
    holder.cardNumberView = null;
    holder.expiryDateView = null;
    holder.expiryDateLabelView = null;
    holder.cardLogoView = null;
  }
}
