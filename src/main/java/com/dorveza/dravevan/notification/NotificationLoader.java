/*
 * Loads all stored notifications on a background thread and removes duplicates before the fragment
 * receives them. loadInBackground returns the de-duplicated list, and releaseResult hands a result
 * to deliverNotifications, a protected hook that subclasses can override.
 */
package com.dorveza.dravevan.notification;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

public class NotificationLoader extends SimpleAsyncTaskLoader {
    @Override
    protected void releaseResult(Object result) {
        deliverNotifications((List<Notification>) result);
    }

    @Override
    public Object loadInBackground() {
        return getUniqueNotifications();
    }

    public NotificationLoader(Context context) {
        super(context, true);
    }

    /**
     * Duplicates are judged by Notification.equals through contains. The first occurrence is kept
     * and order is preserved, so rows A, B, A2 with A2 equal to A give A, B. Each check scans the
     * kept list, so the work grows with the square of the row count.
     */
    public List<Notification> getUniqueNotifications() {
        List<Notification> notifications = DatabaseManager.getInstance().getNotificationDao().loadAll();

        List<Notification> uniqueNotifications = new ArrayList<>();
        for (Notification notification : notifications) {
            if (!uniqueNotifications.contains(notification)) {
                uniqueNotifications.add(notification);
            }
        }
        return uniqueNotifications;
    }

    protected void deliverNotifications(List<Notification> recentNotifications) {

    }
}
