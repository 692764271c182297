/*
 * Binds the recommendations screen's list, divider, progress bar, message and error layout into a
 * RecommendationsFragment, and routes taps on the error layout's retry button to handleRetry. The
 * click goes through ButterKnife's debouncing listener, so taps arriving in quick succession yield
 * one call. reset nulls the five view fields but does not remove the click listener from the
 * button.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class RecommendationsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendationsFragment target, Object source) {
    target.recommendationsList = (ListView) finder.findRequiredView(source, R.id.lv_restaurant_recommendations, "field 'mRecommendationsLV'");
    target.listDivider = finder.findRequiredView(source, R.id.list_divider, "field 'mListDivider'");
    target.loadingProgress = (ProgressBar) finder.findRequiredView(source, R.id.pb_recommendations, "field 'mLoadingPB'");
    target.progressMessage = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mProgressMessageTV'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_error, "field 'mErrorLayout'");
    // The button is looked up only to attach the listener; no field keeps it, and handleRetry
    // finds it again through the error layout.
    finder.<View>findRequiredView(source, R.id.btn_error_retry, "method 'onGoToMenuOrHandleRetry'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.handleRetry();
      }
    });
  }

  public static void reset(RecommendationsFragment target) {
    target.recommendationsList = null;
    target.listDivider = null;
    target.loadingProgress = null;
    target.progressMessage = null;
    target.errorLayout = null;
  }
}
