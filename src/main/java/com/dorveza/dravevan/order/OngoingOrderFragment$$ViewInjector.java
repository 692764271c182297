/*
 * Binds the ongoing-orders screen's views to the fields of an OngoingOrderFragment and wires two
 * click handlers: one on the help-chat row and one on the error layout's retry button. inject must
 * run after the layout is inflated, because every lookup requires its id to be present. reset
 * later clears the view fields that inject assigned.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class OngoingOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OngoingOrderFragment target, Object source) {
    // Each findRequiredView call fails with the quoted description when the id is absent from
    // source, so a layout missing any of these ids stops injection.
    target.orderListView = (FloatingGroupExpandableListView) finder.findRequiredView(source, R.id.lv_orders, "field 'mOngoingOrderLV'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_ongoing_orders_results, "field 'mErrorLayout'");
    target.loadingProgressBar = (RelativeLayout) finder.findRequiredView(source, R.id.order_loading_progress_bar, "field 'mOrderLoadingProgressBar'");
    // view is reused for the two views that need a listener; the first also gets a field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_help_chat, "field 'mHelpChatLL' and method 'openChat'");
    target.helpChatLayout = (LinearLayout) view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // quick double tap opens help once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.openHelp();
        }
      });
    target.referralBannerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_referral_banner, "field 'mReferralBannerRL'");
    target.referralHeaderText = (TextView) finder.findRequiredView(source, R.id.tv_banner_header, "field 'mReferralHeaderTV'");
    target.referralSubText = (TextView) finder.findRequiredView(source, R.id.tv_banner_sub_text, "field 'mReferralSubTextTV'");
    // The retry button gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'goToPlaceOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.openHomePage();
        }
      });
  }

  /**
   * Nulls every field inject assigned; the click listeners stay on their views.
   */
  public static void reset(OngoingOrderFragment target) {
    target.orderListView = null;
    target.errorLayout = null;
    target.loadingProgressBar = null;
    target.helpChatLayout = null;
    target.referralBannerLayout = null;
    target.referralHeaderText = null;
    target.referralSubText = null;
  }
}
