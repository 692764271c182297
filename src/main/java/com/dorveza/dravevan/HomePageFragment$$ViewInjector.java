/*
 * Binds the views of the inflated home-page layout to the fields of a HomePageFragment and wires
 * two buttons to open the locality search. reset clears them again. inject looks up each id in
 * source through the Finder and casts it to its field's type. It then attaches a
 * DebouncingOnClickListener to the manual-entry button and to the hollow error button, so either
 * one calls openLocalitySearchFragment. reset nulls the same ten fields that inject sets.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class HomePageFragment$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the layout, and the
   * last argument is the description used in that failure message.
   */
  public static void inject(Finder finder, final com.dorveza.dravevan.HomePageFragment target, Object source) {
    target.progressBarLocality = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_locality, "field 'mProgressBarLocality'");
    target.textViewMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mTextViewMessage'");
    target.optionalButtonError = (android.widget.Button) finder.findRequiredView(source, R.id.btn_error_optional, "field 'mOptionalButtonError'");
    target.buttonError = (android.widget.Button) finder.findRequiredView(source, R.id.btn_error_retry, "field 'mButtonError'");
    target.localityProgressView = finder.findRequiredView(source, R.id.rl_locality_progress_view, "field 'mViewLocalityProgress'");
    target.progressBarHomePage = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_home_page, "field 'mProgressBarHomePage'");
    target.textViewHomePageMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_home_page_message, "field 'mTextViewHomePageMessage'");
    target.homePageProgressView = finder.findRequiredView(source, R.id.rl_home_page_progress_view, "field 'mViewHomePageProgress'");
    target.errorRelativeLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_home_page, "field 'mErrorRelativeLayout'");
    target.childFragmentContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_fragment_container, "field 'mChildFragmentContainer'");
    // One local is reused for both click targets, because nothing needs the view after its
    // listener is set.
    View view;
    view = finder.findRequiredView(source, R.id.btn_enter_manually, "method 'openLocalitySearchFragment'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap opens the search only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openLocalitySearchFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_error_hollow, "method 'openLocalitySearchFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openLocalitySearchFragment();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.dorveza.dravevan.HomePageFragment target) {
    target.progressBarLocality = null;
    target.textViewMessage = null;
    target.optionalButtonError = null;
    target.buttonError = null;
    target.localityProgressView = null;
    target.progressBarHomePage = null;
    target.textViewHomePageMessage = null;
    target.homePageProgressView = null;
    target.errorRelativeLayout = null;
    target.childFragmentContainer = null;
  }
}
