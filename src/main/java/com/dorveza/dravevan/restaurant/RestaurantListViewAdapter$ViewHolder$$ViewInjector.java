/*
 * Wires the views of one restaurant list row into a RestaurantListViewAdapter$ViewHolder and
 * clears them again. inject looks up sixteen views by resource id in the given source and casts
 * each one into the matching holder field. reset nulls the same sixteen fields, so the holder no
 * longer references the row's views. ButterKnife.inject on the holder dispatches here by class
 * name, so the fields set here must stay in step with the holder's declarations and with the row
 * layout.
 */
package com.dorveza.dravevan.restaurant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class RestaurantListViewAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which throws if the id is absent from source and puts the
   * quoted string in the error as the description. Every one of these ids must therefore exist in
   * any layout a holder is built from. Each cast assumes the id points to an ImageView or TextView
   * as written; any other view type gives a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final RestaurantListViewAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_restaurant_logo, "field 'mRestaurantLogoImageView'");
    target.logoImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_icon_time, "field 'mClockImageView'");
    target.clockIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_name, "field 'mRestaurantNameTextView'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_locality, "field 'mRestaurantLocalityTV'");
    target.localityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_minimum_delivery, "field 'mMininumDeliveryTextView'");
    target.minDeliveryText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_tags1, "field 'mTagsTextView1'");
    target.tagText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_tags2, "field 'mTagsTextView2'");
    target.tagText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_minimum_delivery_time, "field 'mMinimumDeliveryTimeTextView'");
    target.minDeliveryTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_open_close_text, "field 'mRestaurantTimingTextView'");
    target.timingText = (TextView) view;
    view = finder.findRequiredView(source, R.id.opening_later_icon, "field 'mOpeningLaterIcon'");
    target.openingLaterIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_restaurant_has_offers_badge, "field 'mRestaurantOffersBadgeTextView'");
    target.offersBadge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_rating, "field 'mRestaurantRatingTextView'");
    target.ratingText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_delivery_percentage, "field 'mRestaurantDeliveryPercentageTextView'");
    target.deliveryPercentageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon_quick_delivery, "field 'mQuickDeliveryIV'");
    target.quickDeliveryIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_separator_quick_min_del, "field 'mQuickDeliverySeparatorIV'");
    target.quickDeliverySeparator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_budget_string, "field 'mBudgetRestaurantTV'");
    target.budgetText = (TextView) view;
  }

  /**
   * Drops every view reference that inject set. After this, any binding code that touches the
   * holder's fields would hit null.
   */
  public static void reset(RestaurantListViewAdapter$ViewHolder target) {
    target.logoImage = null;
    target.clockIcon = null;
    target.nameText = null;
    target.localityText = null;
    target.minDeliveryText = null;
    target.tagText1 = null;
    target.tagText2 = null;
    target.minDeliveryTimeText = null;
    target.timingText = null;
    target.openingLaterIcon = null;
    target.offersBadge = null;
    target.ratingText = null;
    target.deliveryPercentageText = null;
    target.quickDeliveryIcon = null;
    target.quickDeliverySeparator = null;
    target.budgetText = null;
  }
}
