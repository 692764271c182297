/*
 * Binds the promotion restaurant list fragment's list, message text, progress bar, retry text and
 * progress/error container from the inflated view into its fields. ButterKnife's findRequiredView
 * throws if any id is missing. It also wires the retry text to refetch, and reset nulls the bound
 * fields again.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

public class PromotionBrowseRestaurantFragment$$ViewInjector {
  public static void inject(Finder finder, final PromotionBrowseRestaurantFragment target, Object source) {
    target.listViewRestaurants = (ListView) finder.findRequiredView(source, R.id.lv_restaurant, "field 'mListViewRestaurants'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mTextViewMessage'");
    target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    View view;
    view = finder.findRequiredView(source, R.id.tap_to_retry_restaurant, "field 'mTextViewTapToRetryRestaurant' and method 'tapToRetryFetchingRestaurant'");
    target.tapToRetryText = (TextView) view;
    // The debouncing listener drops taps that arrive while an earlier click is still being
    // dispatched, so a burst of taps starts one refetch rather than several.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.retryFetchingRestaurants();
        }
      });
    target.progressErrorView = finder.findRequiredView(source, R.id.rl_progress, "field 'mProgressErrorView'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the retry view
   * itself.
   */
  public static void reset(PromotionBrowseRestaurantFragment target) {
    target.listViewRestaurants = null;
    target.messageText = null;
    target.progressBar = null;
    target.tapToRetryText = null;
    target.progressErrorView = null;
  }
}
