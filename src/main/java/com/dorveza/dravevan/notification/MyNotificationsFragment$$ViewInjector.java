/*
 * Binds the notifications fragment's list view and error layout from its inflated view. inject
 * looks up each required id in the source and casts it into the matching field, and reset nulls
 * both fields so the fragment lets go of its views.
 */
package com.dorveza.dravevan.notification;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class MyNotificationsFragment$$ViewInjector {
  public static void inject(Finder finder, final com.dorveza.dravevan.notification.MyNotificationsFragment target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so the layout must
    // contain both ids; the string only names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_saved_notifications, "field 'savedNotificationsListview'");
    target.notificationsListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.erl_notification_results, "field 'mErrorLayout'");
    target.errorLayout = (ErrorRelativeLayout) view;
  }

  public static void reset(com.dorveza.dravevan.notification.MyNotificationsFragment target) {
    target.notificationsListView = null;
    target.errorLayout = null;
  }
}
