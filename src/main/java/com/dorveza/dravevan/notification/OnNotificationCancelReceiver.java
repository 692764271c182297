/*
 * Marks an order's notification as cancelled when it gets a broadcast whose MIME type is
 * NotificationHelper.cancelTimerKey. It looks the order up by the "order_id" extra and stores the
 * flag.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;

public class OnNotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getType();

        // The intent's type, not its action, tells this broadcast apart, and a missing type is
        // ignored.
        if (type != null && type.equals(NotificationHelper.cancelTimerKey)) {
            String orderId = intent.getStringExtra("order_id");
            Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
            // An id with no matching order is ignored.
            if (order != null) {
                order.setIsNotificationCancelled(true);
                // setAllowed is followed by update so the change is stored.
                order.update();
            }
        }
    }
}
