/*
 * Handles taps on notification buttons. The intent action picks the kind of button, its MIME type
 * carries the button name, and the "order_id" extra names the order. A feedback tap turns the name
 * into an OrderDeliveryFeedback and submits it with the source "NOTIFICATION". "place_order" opens
 * MainActivity in default mode for that order and dismisses the notification, and "cancel_order"
 * opens the cancel dialog.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderCancelDialogActivity;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.OrderDeliveryFeedback;
import com.dorveza.dravevan.order.OngoingOrderAdapter;

public class OrderNotificationButtonClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String orderId = intent.getStringExtra("order_id");
        String buttonName = intent.getType();
        String action = intent.getAction();
        // The order is looked up before branching and may be null; each branch decides whether it
        // needs it.
        Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);

        if(action.equals("order_feedback")) {
            if (order != null) {
                // The feedback is submitted only if the order exists and the button name maps to a
                // known feedback value.
                OrderDeliveryFeedback reaction = OrderDeliveryFeedback.fromName(buttonName);
                if (reaction != null) {
                    OngoingOrderAdapter.submitDeliveryFeedback(context, reaction, order, "NOTIFICATION");
                }
            }
        } else if(action.equals("order_action")) {
            if(buttonName != null) {
                if(buttonName.equals("place_order")) {
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);
                    mainActivityIntent.putExtra(MainActivity.fragmentModeExtra, MainActivity.FragmentMode.DEFAULT.toString());
                    mainActivityIntent.putExtra("order_id", orderId);
                    // A receiver has no activity of its own, so NEW_TASK is needed to start one;
                    // CLEAR_TASK replaces any existing task, so MainActivity starts afresh with
                    // this order.
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mainActivityIntent);
                    if (order != null) {
                        // The notification id is stored on the order, so the notification is
                        // dismissed only when the order was found.
                        NotificationHelper.cancelNotification(context, order.getNotificationId());
                    }
                } else if(buttonName.equals("cancel_order")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    // The order id goes to the dialog activity in a bundle under the same
                    // "order_id" key. This branch leaves the notification in place.
                    OrderCancelDialogActivity.start(context, bundle);
                }
            }
        }
    }
}
