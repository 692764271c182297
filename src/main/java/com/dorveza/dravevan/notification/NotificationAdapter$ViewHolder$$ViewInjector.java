/*
 * Binds a notification row holder: inject looks up the title, details, icon and elapsed-time views
 * by id in the given source and casts each into its field, and reset clears all four references.
 */
package com.dorveza.dravevan.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class NotificationAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view the holder passes to ButterKnife.inject. Every lookup is required, so
   * the row layout must contain all four ids or injection fails.
   */
  public static void inject(Finder finder, final com.dorveza.dravevan.notification.NotificationAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'title'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notification_details, "field 'description'");
    target.descriptionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.notification_icon, "field 'notificationIcon'");
    target.notificationIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_notification_time_passed, "field 'timePassed'");
    target.timePassedView = (TextView) view;
  }

  public static void reset(com.dorveza.dravevan.notification.NotificationAdapter$ViewHolder target) {
    target.titleView = null;
    target.descriptionView = null;
    target.notificationIcon = null;
    target.timePassedView = null;
  }
}
