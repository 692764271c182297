/*
 * Binds the feedback dialog's views to the activity's fields and wires its three answer buttons to
 * the matching handlers. inject must run after the layout is set, because each lookup uses
 * findRequiredView, which fails with the given description when the id is absent. reset undoes
 * only the field assignments.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class OrderFeedbackDialogActivity$$ViewInjector {
  /**
   * Each lookup casts to the field's declared type, so a layout id that points at a different kind
   * of widget fails here with ClassCastException.
   */
  public static void inject(Finder finder, final OrderFeedbackDialogActivity target, Object source) {
    target.notificationIcon = (ImageView) finder.findRequiredView(source, R.id.iv_notification_icon, "field 'mNotificationIconIV'");
    target.titleView = (TextView) finder.findRequiredView(source, R.id.tv_notification_title, "field 'mNotificationTitleTV'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.tv_notification_description, "field 'mNotificationDescriptionTV'");
    target.timeView = (TextView) finder.findRequiredView(source, R.id.tv_notification_time, "field 'mNotificationTimeTV'");
    target.owlIcon = (ImageView) finder.findRequiredView(source, R.id.iv_dravevan, "field 'mDraveVanIV'");
    target.feedbackLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_order_feedback, "field 'mOrderFeedbackLL'");
    target.itemsView = (TextView) finder.findRequiredView(source, R.id.tv_order_items_text, "field 'mItemsTextTV'");
    // The three answer buttons are looked up only to attach listeners and are not stored. Each
    // DebouncingOnClickListener drops a second tap that arrives before the first is handled, so
    // one tap sends one answer.
    finder.<View>findRequiredView(source, R.id.tv_not_delivered, "method 'onNotDeliveredClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNotDeliveredClick();
        }
      });
    finder.<View>findRequiredView(source, R.id.tv_late, "method 'onLateClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onLateClick();
        }
      });
    finder.<View>findRequiredView(source, R.id.tv_on_time, "method 'onOnTimeClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onOnTimeClick();
        }
      });
  }

  /**
   * Clears the seven view fields but leaves the click listeners attached to the views.
   */
  public static void reset(OrderFeedbackDialogActivity target) {
    target.notificationIcon = null;
    target.titleView = null;
    target.descriptionView = null;
    target.timeView = null;
    target.owlIcon = null;
    target.feedbackLayout = null;
    target.itemsView = null;
  }
}
