/*
 * Looks up each view the filter screen needs in a source by resource id, casts it to its declared
 * widget type and stores it in the matching FilterFragment field. Three of the views also get
 * click listeners that call openSearch, applyFilters and reload on the fragment. inject has to run
 * before the fragment touches any of these fields, and reset clears them again so the fragment no
 * longer holds the views.
 */
package com.dorveza.dravevan.filters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class FilterFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted text only goes into
   * that failure message. Each cast assumes the layout declares that widget type, otherwise a
   * ClassCastException follows.
   */
  public static void inject(Finder finder, final com.dorveza.dravevan.filters.FilterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_filters, "field 'mFiltersScrollView'");
    target.mFiltersScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_min_order, "field 'mMinOrderText'");
    target.mMinOrderText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_delivery_time, "field 'mDeliveryTimeText'");
    target.mDeliveryTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_view_all_cuisines, "field 'mAllCuisineButton' and method 'onSearchClick'");
    target.mAllCuisineButton = (Button) view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // opens the search screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          final View clickedView
        ) {
          target.openSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'mRatingText'");
    target.mRatingText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_price_range_options, "field 'mPriceRangeLayout'");
    target.priceRangeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_popular_tags, "field 'mPopularTagsLV'");
    target.popularTagsListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_other_tags, "field 'mOtherTagsLV'");
    target.otherTagsListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_popular_tags_layout, "field 'mPopularTagsLayout'");
    target.popularTagsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_other_tags_layout, "field 'mOtherTagsLayout'");
    target.otherTagsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.erl_filter_results, "field 'mErrorLayout'");
    target.errorLayout = (ErrorRelativeLayout) view;
    // Apply keeps a field as well as a listener, because the fragment shows and hides it depending
    // on whether the filter differs from the saved one.
    view = finder.findRequiredView(source, R.id.btn_apply_filter, "field 'mApplyFilterButton' and method 'onClickApplyFilter'");
    target.applyFilterButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          final View clickedView
        ) {
          target.applyFilters();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_filters_progress, "field 'mFilterProgressView'");
    target.filterProgressView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pb_filters, "field 'mFiltersProgressBar'");
    target.filtersProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mLoadingFiltersMessage'");
    target.loadingFiltersMessage = (TextView) view;
    // The retry button gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'onClickTapToRetry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          final View clickedView
        ) {
          target.reload();
        }
      });
  }

  /**
   * Only drops the fragment's references to the views; the listeners set in inject stay on the
   * views.
   */
  public static void reset(com.dorveza.dravevan.filters.FilterFragment target) {
    target.mFiltersScrollView = null;
    target.mMinOrderText = null;
    target.mDeliveryTimeText = null;
    target.mAllCuisineButton = null;
    target.mRatingText = null;
    target.priceRangeLayout = null;
    target.popularTagsListView = null;
    target.otherTagsListView = null;
    target.popularTagsLayout = null;
    target.otherTagsLayout = null;
    target.errorLayout = null;
    target.applyFilterButton = null;
    target.filterProgressView = null;
    target.filtersProgressBar = null;
    target.loadingFiltersMessage = null;
  }
}
