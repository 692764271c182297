package com.dorveza.dravevan.globalsearch;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

/**
 * Binds the fragment's @InjectView fields and @OnClick methods by id. The search box and the back
 * button sit inside the search bar widget, the retry button inside the error layout.
 */
public class GlobalSearchFragment$$ViewInjector {
  /**
   * Every view is required: a missing id throws with the quoted field or method name, and a view
   * of another type fails its cast. Both taps go through the debouncing listener, so a second tap
   * in quick succession is dropped.
   */
  public static void inject(Finder finder, final GlobalSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.erl_list_results, "field 'mErrorRelativeLayout'");
    target.mErrorRelativeLayout = (ErrorRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.location_progress_bar, "field 'mLocationProgressBar'");
    target.mLocationProgressBar = (CustomProgressBar) view;
    view = finder.findRequiredView(source, R.id.et_search_text, "field 'mUserItemQueryText'");
    target.mUserItemQueryText = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.item_listview, "field 'mListViewRestaurants'");
    target.mListViewRestaurants = (ListView) view;
    view = finder.findRequiredView(source, R.id.srl_search, "field 'mSearchRelativeLayout'");
    target.mSearchRelativeLayout = (SearchRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'onInternetTapRetry'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onInternetTapRetry();
          }
        });
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickItemQueryCancel'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.onClickItemQueryCancel();
          }
        });
  }

  /**
   * Clears only the fields; the click listeners stay on the views, which the reset fragment no
   * longer holds.
   */
  public static void reset(GlobalSearchFragment target) {
    target.mErrorRelativeLayout = null;
    target.mLocationProgressBar = null;
    target.mUserItemQueryText = null;
    target.mListViewRestaurants = null;
    target.mSearchRelativeLayout = null;
  }
}
