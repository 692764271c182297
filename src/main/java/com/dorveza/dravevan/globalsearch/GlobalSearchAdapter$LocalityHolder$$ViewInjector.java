package com.dorveza.dravevan.globalsearch;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

/**
 * Binds the @InjectView fields of a search result row's holder by id.
 */
public class GlobalSearchAdapter$LocalityHolder$$ViewInjector {
  /**
   * Every view is required, so a row layout lacking one of these ids makes inject throw, naming
   * the field given as the last argument.
   */
  public static void inject(Finder finder, final GlobalSearchAdapter.LocalityHolder target, Object source) {
    target.mRestaurantNameTV = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_name, "field 'mRestaurantNameTV'");
    target.mRestaurantLocalityTV = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_locality, "field 'mRestaurantLocalityTV'");
    target.mMininumDeliveryTV = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_minimum_delivery, "field 'mMininumDeliveryTV'");
    target.mTagsTV1 = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_tags1, "field 'mTagsTV1'");
    target.mTagsTV2 = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_tags2, "field 'mTagsTV2'");
    target.mRestaurantTimingTextTV = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_open_close_text, "field 'mRestaurantTimingTextTV'");
    target.mMenuItemCountTV = (TextView) finder.findRequiredView(source, R.id.tv_search_query_menu_item_result_count, "field 'mMenuItemCountTV'");
    target.mMenuSearchResultsTV = (TextView) finder.findRequiredView(source, R.id.tv_menu_search_results, "field 'mMenuSearchResultsTV'");
    target.mRestaurantRatingTV = (TextView) finder.findRequiredView(source, R.id.tv_restaurant_rating, "field 'mRestaurantRatingTV'");
    // The field is an ImageView despite its name. The view with this id must be an ImageView, or
    // the cast throws.
    target.mRestaurantOffersBadgeTextView = (ImageView) finder.findRequiredView(source, R.id.iv_restaurant_has_offers_badge, "field 'mRestaurantOffersBadgeTextView'");
  }

  /**
   * Drops every view reference so the holder no longer holds its row's views after unbinding.
   */
  public static void reset(GlobalSearchAdapter.LocalityHolder target) {
    target.mRestaurantNameTV = null;
    target.mRestaurantLocalityTV = null;
    target.mMininumDeliveryTV = null;
    target.mTagsTV1 = null;
    target.mTagsTV2 = null;
    target.mRestaurantTimingTextTV = null;
    target.mMenuItemCountTV = null;
    target.mMenuSearchResultsTV = null;
    target.mRestaurantRatingTV = null;
    target.mRestaurantOffersBadgeTextView = null;
  }
}
