/*
 * Binds the footer row's progress bar, message text and tap-to-retry text into a
 * DishListViewAdapter.LoadingViewHolder by id from the source through the ButterKnife Finder;
 * reset clears the three fields. Each lookup is required, so the layout passed in must contain all
 * three ids.
 */
package com.dorveza.dravevan.dish;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

public class DishListViewAdapter$LoadingViewHolder$$ViewInjector {

  public static void inject(Finder finder, final DishListViewAdapter.LoadingViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.progressBar = (CustomProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'");
    target.messageText = (TextView) view;
	view = finder.findRequiredView(source, R.id.tap_to_retry_dishes, "field 'mTapToRetry'");
    target.tapToRetry = (TextView) view;
  }

  public static void reset(DishListViewAdapter.LoadingViewHolder target) {
    target.progressBar = null;
    target.messageText = null;
	target.tapToRetry=null;
  }
}
