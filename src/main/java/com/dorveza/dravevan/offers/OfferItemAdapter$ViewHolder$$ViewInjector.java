/*
 * Binds the five views of one offer row to a holder's fields and clears them again. inject looks
 * up each id in source through the finder and casts the result to that field's widget type, and
 * reset sets every one of those fields back to null.
 */
package com.dorveza.dravevan.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class OfferItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Each cast must match the widget type the layout uses for that id, or a ClassCastException is
   * thrown while injecting.
   */
  public static void inject(Finder finder, OfferItemAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mOfferItemNameTV'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_size, "field 'mOfferItemSizeTV'");
    target.sizeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_price, "field 'mOfferItemPriceTV'");
    target.priceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_discounted_price, "field 'mOfferItemDiscountedPrice'");
    target.discountedPriceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_veg_type, "field 'mVegTypeIV'");
    target.vegTypeImage = (ImageView) view;
  }

  public static void reset(OfferItemAdapter$ViewHolder target) {
    target.nameText = null;
    target.sizeText = null;
    target.priceText = null;
    target.discountedPriceText = null;
    target.vegTypeImage = null;
  }
}
