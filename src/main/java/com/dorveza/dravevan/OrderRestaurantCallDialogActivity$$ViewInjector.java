/*
 * Binds the restaurant-call dialog's progress bar, texts, divider, left button and button row to
 * the activity. It also routes the left and right buttons to the no and yes handlers. Each
 * findRequiredView fails with its description text when the id is missing from the inflated
 * layout.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class OrderRestaurantCallDialogActivity$$ViewInjector {
  public static void inject(Finder finder, final OrderRestaurantCallDialogActivity target, Object source) {
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.api_call_progress_bar, "field 'mApiCallPB'");
    target.titleView = (TextView) finder.findRequiredView(source, R.id.tv_notification_title, "field 'mNotificationTitleTV'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.tv_notification_description, "field 'mNotificationDescriptionTV'");
    target.timeView = (TextView) finder.findRequiredView(source, R.id.tv_notification_time, "field 'mNotificationTimeTV'");
    target.dividerView = finder.findRequiredView(source, R.id.tv_notification_divider, "field 'mNotificationDividerView'");
    // The left button is both stored in a field and given a listener, so it is fetched once into
    // this local and used for both.
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'mLeftBtn' and method 'onNoClick'");
    target.leftButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNoClick();
        }
      });
    target.buttonLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_btn_layout, "field 'mButtonLL'");
    target.itemsView = (TextView) finder.findRequiredView(source, R.id.tv_order_items_text, "field 'mItemsTextTV'");
    // The right button only needs its listener and is not kept in a field. Debouncing drops a
    // second tap that arrives before the first is handled, so one tap sends one answer.
    finder.<View>findRequiredView(source, R.id.btn_right, "method 'onYesClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onYesClick();
        }
      });
  }

  /**
   * Clears all eight view fields; the listeners set in inject stay attached.
   */
  public static void reset(OrderRestaurantCallDialogActivity target) {
    target.progressBar = null;
    target.titleView = null;
    target.descriptionView = null;
    target.timeView = null;
    target.dividerView = null;
    target.leftButton = null;
    target.buttonLayout = null;
    target.itemsView = null;
  }
}
