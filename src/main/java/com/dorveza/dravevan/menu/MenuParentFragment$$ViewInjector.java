/*
 * Binds the menu screen's views and click handlers to a MenuParentFragment. inject looks up each
 * view by id in source through the ButterKnife finder, casts it and stores it in the matching
 * target field, then wires the retry and proceed buttons to fragment methods. reset sets the same
 * nine view fields back to null.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class MenuParentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuParentFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, naming the quoted
    // member in its message, so every field below is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.cart_total_items, "field 'mTotalItemsCount'");
    target.totalItemsCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.subtotal_value, "field 'mSubTotal'");
    target.subTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.subtotal_original_value, "field 'mSubTotalOriginal'");
    target.subTotalOriginal = (TextView) view;
    view = finder.findRequiredView(source, R.id.cart_items_listview, "field 'mListViewItems'");
    target.listViewItems = (ListView) view;
    target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.progressBarMessage = (CustomTextView) finder.findRequiredView(source, R.id.tv_message, "field 'mProgressBarMessage'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_error, "field 'mErrorLayout'");
    target.slidingPanel = (RelativeLayout) finder.findRequiredView(source, R.id.drawer_handle_layout_parent, "field 'mSlidingPanel'");
    view = finder.findRequiredView(source, R.id.sliding_panel, "field 'mSlidingPanelContainer'");
    target.slidingPanelContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'retryFetchingHomemadeRestaurantId'");
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a
    // double tap calls the fragment method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.retryFetchingHomemadeRestaurantId();
        }
      });
    view = finder.findRequiredView(source, R.id.subtotal_proceed, "method 'onNextClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.onNextClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; the two click listeners stay on their views.
   */
  public static void reset(MenuParentFragment target) {
    target.totalItemsCount = null;
    target.subTotal = null;
    target.subTotalOriginal = null;
    target.listViewItems = null;
    target.progressBar = null;
    target.progressBarMessage = null;
    target.errorLayout = null;
    target.slidingPanel = null;
    target.slidingPanelContainer = null;
  }
}
