/*
 * Shows the stored notifications that have not expired, in a list with an empty-state message. On
 * resume it starts a background load and registers a receiver; both paths clear and refill one
 * shared list, then tell the adapter and update the empty state. The adapter is built over that
 * same list object, so the list is only ever changed in place. The loader is destroyed after each
 * delivery, so every resume loads again instead of reusing a cached result.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class MyNotificationsFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks, ActionBarProvider {
    protected ListView notificationsListView;
    protected ErrorRelativeLayout errorLayout;

    /**
     * Shares its list with notifications; reassigning notifications instead of mutating it would
     * leave the adapter showing the old list.
     */
    NotificationAdapter adapter;
    List<Notification> notifications;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Refreshes from the database on each "OnNotificationReceived" broadcast. It reads the DAO
     * directly rather than going through the loader, so it does not drop duplicates the way
     * NotificationLoader does.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("OnNotificationReceived")) {
                // The adapter and list exist only after onCreateView, so a broadcast arriving
                // before then is ignored.
                if (adapter != null) {
                    notifications.clear();
                    List<Notification> dbNotifications = DatabaseManager.getInstance().getNotificationDao().loadAll();
                    for (Notification notification : dbNotifications) {
                        if (!notification.isExpired()) {
                            notifications.add(notification);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }
    };

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are declared raw, so the loader result arrives as Object and is cast to
        // the list type NotificationLoader returns.
        showNotifications(loader, (List<Notification>) data);
    }

    public void openDrawer() {
        activity.openDrawer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Id 0 is the only loader here; because showNotifications destroys it, initLoader creates
        // a fresh NotificationLoader on each resume.
        getLoaderManager().initLoader(0, null, this);
        // The action string must match the one the broadcaster sends and the one checked in
        // onReceive.
        IntentFilter intentFilter = new IntentFilter("OnNotificationReceived");
        activity.registerReceiver(notificationReceiver, intentFilter);
        activity.setTitle("NOTIFICATIONS");
        activity.unlockDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_my_notifications, container, false);
        // Injection must come first: notificationsListView and errorLayout stay null until it
        // runs, and the lines below use them.
        ButterKnife.inject(this, view);

        setupActionBar();

        // The list is created before the adapter because the adapter keeps a reference to it as
        // its data.
        notifications = new ArrayList<>();
        adapter = new NotificationAdapter(activity, notifications);
        notificationsListView.setSmoothScrollbarEnabled(true);
        notificationsListView.setAdapter(adapter);
        activity.navigationDrawer.selectItem(activity.navigationDrawer.findPositionById(R.string.title_nav_notifications));
        return view;
    }

    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
        actionBarConfig.setTitle(R.string.title_notifications);
    }

    @Override
    public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {
        // The list stays hidden while loading; updateEmptyState makes it visible again once data
        // is shown.
        notificationsListView.setVisibility(View.GONE);
        return new NotificationLoader(activity);
    }

    /**
     * Keeps only rows whose isExpired() is false, for example 3 loaded rows with 1 expired leave
     * 2, then redraws and drops the finished loader.
     */
    public void showNotifications(Loader<List<Notification>> loader, List<Notification> data) {
        notifications.clear();
        for (Notification notification : data) {
            if (!notification.isExpired()) {
                notifications.add(notification);
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter was built over this same list, so both calls empty the same data before the
        // list is hidden.
        notifications.clear();
        adapter.clear();
        notificationsListView.setVisibility(View.GONE);
    }

    /**
     * With zero rows left the error layout shows the NO_NOTIFICATIONS message; otherwise it is
     * hidden. Either way the list itself is made visible.
     */
    private void updateEmptyState() {
        if (notifications.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_NOTIFICATIONS);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        notificationsListView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.notificationScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered on the activity, so it is unregistered there before the view
        // is torn down.
        activity.unregisterReceiver(notificationReceiver);
        super.onDestroyView();
    }
}
