/*
 * Binds the three views of the card payment layout to their fields in CardPaymentModeFragment by
 * resource id, and clears those fields again.
 */
package com.dorveza.dravevan.payment;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.FlippingCardWidget;
import com.ionicframework.mychef720363.R;

public class CardPaymentModeFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing and names the field in its error. Each view it
   * finds is cast to the type of its field.
   */
  public static void inject(Finder finder, CardPaymentModeFragment target, Object source) {
    target.mCardsProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.cards_progress_bar, "field 'mCardsProgressBar'");
    target.mMessageText = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'");
    target.mFlippingCardWidget = (FlippingCardWidget) finder.findRequiredView(source, R.id.fcw_cards, "field 'mFlippingCardWidget'");
  }

  /**
   * Nulls the same three fields that inject sets.
   */
  public static void reset(CardPaymentModeFragment target) {
    target.mCardsProgressBar = null;
    target.mMessageText = null;
    target.mFlippingCardWidget = null;
  }
}
