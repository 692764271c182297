package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomButton;
import com.ionicframework.mychef720363.R;

// Generated code from Butter Knife. Do not modify!
public class AddressesFragment$$ViewInjector {
  /**
   * Every view here is required: an id that is missing from the layout makes findRequiredView
   * throw.
   */
  public static void inject(ButterKnife.Finder finder, final AddressesFragment target, Object source) {
    View view;
    target.addressesLV = (ListView) finder.findRequiredView(source, R.id.lv_addresses, "field 'addressesLV'");
    target.mNoResultsText = (TextView) finder.findRequiredView(source, R.id.text_no_results_found, "field 'mNoResultsText'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar_addresses, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_proceed, "field 'mProceedBtn' and method 'goToPayment'");
    target.mProceedBtn = (CustomButton) view;
    // Debounced, so a quick double tap calls goToPayment only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.goToPayment();
        }
      });
    target.mLayoutTimeout = (LinearLayout) finder.findRequiredView(source, R.id.layout_timeout, "field 'mLayoutTimeout'");
    target.mTimeOut = (TextView) finder.findRequiredView(source, R.id.tv_timeout, "field 'mTimeOut'");
    // Only a click handler is bound to this view; the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_timeout, "method 'hideTimeoutView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.hideTimeoutView();
        }
      });
  }

  /**
   * Drops the view references once the view is gone. The click listeners stay on the views.
   */
  public static void reset(AddressesFragment target) {
    target.addressesLV = null;
    target.mNoResultsText = null;
    target.mProgressBar = null;
    target.mProceedBtn = null;
    target.mLayoutTimeout = null;
    target.mTimeOut = null;
  }
}
