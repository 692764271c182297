/*
 * Turns the fragment's notification list into rows. getView inflates a row only when none is
 * recycled, and keeps a holder in the row's tag so later calls skip the view lookups. It fills in
 * the title, message and formatted time and hides expired rows. Binding an unread notification
 * marks it read, saves it and refreshes the unread cache, so just displaying a row writes to the
 * database.
 */
package com.dorveza.dravevan.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<Notification> {
    private MainActivity activity;
    private List<Notification> notifications;

    public NotificationAdapter(MainActivity context, List<Notification> notifications) {
        // The base adapter gets the application context, but rows are inflated with the activity's
        // inflater in getView.
        super(context.getApplicationContext(), R.layout.layout_notification_list_item, notifications);
        activity = context;
        this.notifications = notifications;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so inflating and creating a holder
        // happen only for new rows.
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_notification_list_item, null);
            NotificationAdapter$ViewHolder holder = new NotificationAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        }
        NotificationAdapter$ViewHolder holder = (NotificationAdapter$ViewHolder) convertView.getTag();
        Notification notification = notifications.get(position);
        holder.descriptionView.setText(notification.getMessage());
        holder.titleView.setText(notification.getTitle());
        // Timestamp is stored in seconds
        holder.timePassedView.setText(AppUtils.formatDate(notification.getTimestamp() * 1000L));
        // Expired rows stay in the adapter's count but take no space on screen.
        if (notification.isExpired()) {
            convertView.setVisibility(View.GONE);
        }
        // Mark as read once shown
        if (!notification.isRead()) {
            // The refresh runs after the save so the cached unread count includes this row; a row
            // already read is not saved again.
            notification.setRead(true);
            notification.save();
            Notification.refreshUnreadCache();
        }
        return convertView;
    }
}
