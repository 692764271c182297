/*
 * Binds ItemDetailsFragment's view fields to views found by resource id in the inflated layout,
 * wires the retry button, and clears those fields again in reset. inject must run on the inflated
 * root before the fragment uses any of these fields.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class ItemDetailsFragment$$ViewInjector {
  public static void inject(Finder finder, final ItemDetailsFragment target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the layout.
    target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.messageTextView = (CustomTextView) finder.findRequiredView(source, R.id.tv_message, "field 'mMessageTextView'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_error, "field 'mErrorRelativeLayout'");
    target.detailsContainer = (ScrollView) finder.findRequiredView(source, R.id.dish_details_container, "field 'mDishDetailContainer'");
    View view;
    // The retry button is not kept in a field; its debounced click calls retryFetchingItemDetails,
    // which is why reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'retryFetchingItemDetails'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.retryFetchingItemDetails();
          }
        });
  }

  public static void reset(ItemDetailsFragment target) {
    target.progressBar = null;
    target.messageTextView = null;
    target.errorLayout = null;
    target.detailsContainer = null;
  }
}
