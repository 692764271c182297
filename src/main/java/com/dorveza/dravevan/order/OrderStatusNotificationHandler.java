/*
 * Works from two directions. onReceive parses the push JSON and finds the stored order by its
 * order_id. It stores the event the JSON describes and adjusts the order and its periodic
 * notification refresh according to the collapse key. It then saves both, posts the event as a
 * notification unless the order was just delivered, and broadcasts a timeline update. The static
 * create methods build app-side events through createEvent, which stores at most one event per
 * order and type. postNotification turns any stored event into the order's notification and sub
 * type.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the status events of the user's orders: records the events the app raises itself (placed,
 * scheduled, taking time, delivery feedback, delivery result, cancelled), receives the order pushes
 * the push receiver forwards (order_status_change, order_feedback_follow_up, delivered_by_3pl), and
 * shows an event as the order's notification. Event times are in server seconds.
 */
public class OrderStatusNotificationHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject data;
        try {
            // Payload text that is not valid JSON ends the call with nothing stored.
            data = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String collapseKey = data.optString("collapse_key", null);
        String referenceId = data.optString("order_id", null);
        Order order = referenceId != null ? DatabaseManager.getInstance().getOrderDao().findByOrderId(referenceId) : null;
        // Pushes for orders not stored on this device, or without a collapse key, are ignored
        // before any event is stored.
        if (order == null || collapseKey == null) {
            return;
        }

        // Inserted whatever the collapse key is; a null result skips the event steps below.
        OrderStatusEvents event = DatabaseManager.getInstance().getOrderStatusEventsDao().insertFromJson(data);
        // Set only for a DELIVERED status, where the notification is cancelled and no new one is
        // posted for this push.
        boolean delivered = false;
        if (collapseKey.equals("order_status_change")) {
            // has is checked because optLong returns 0 for a missing key, which would overwrite a
            // real delivery time.
            if (data.has("delivery_time")) {
                order.setDeliveryTimeStamp(data.optLong("delivery_time"));
            }
            // When fromName returns null, the status and the refresh are left untouched.
            Order.OrderStatus status = Order.OrderStatus.fromName(data.optString("order_status", null));
            if (status != null) {
                // Ended orders stop the periodic refresh of their notification; others refresh now.
                if (status.equals(Order.OrderStatus.CANCELLED)) {
                    OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
                } else if (status.equals(Order.OrderStatus.DELIVERED)) {
                    delivered = true;
                    OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
                    NotificationHelper.cancelNotification(context, order.getNotificationId());
                } else {
                    OngoingNotificationManager.scheduleUpdate(context, 0L, order.getReferenceId(), order.getNotificationId());
                }
                // The comparison runs after updateStatus, so the cancelled-notification flag is
                // cleared only when the order's status still differs from the pushed status after
                // the update.
                order.updateStatus(status);
                if (!status.equals(order.getStatus())) {
                    order.setIsNotificationCancelled(false);
                }
            }
        } else if (collapseKey.equals("order_feedback_follow_up") && event != null) {
            // These two keys relabel the stored event, which also picks the notification sub type
            // in postNotification, and stop the periodic refresh.
            event.setEventType(OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
            OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
        } else if (collapseKey.equals("delivered_by_3pl") && event != null) {
            event.setEventType(OrderStatusEvents.OrderEvents.MARKED_DELIVERED_BY_3PL);
            OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
        }
        // Saved on every path, including when no collapse key matched.
        order.update();
        if (event != null) {
            DatabaseManager.getInstance().getOrderStatusEventsDao().update(event);
            // A delivered order gets no notification for this push, since its notification was
            // just cancelled.
            if (!delivered) {
                postNotification(context, event);
            }
        }
        OngoingOrderAdapter.broadcastTimelineUpdate(context, order);
    }

    public static OrderStatusEvents createOrderPlacedEvent(Context context, Order order) {
        return createEvent(context, order, OrderStatusEvents.OrderEvents.ADDED, AppUtils.getServerTimeSeconds(),
                R.string.txt_event_placed_title, R.string.txt_event_placed_text);
    }

    public static OrderStatusEvents createOrderScheduledEvent(Context context, Order order) {
        return createEvent(context, order, OrderStatusEvents.OrderEvents.SCHEDULED, AppUtils.getServerTimeSeconds(),
                R.string.txt_event_scheduled_title, R.string.txt_event_scheduled_text);
    }

    /**
     * Falls due once the restaurant has had the confirmation delay from settings to confirm.
     */
    public static OrderStatusEvents createOrderTakingTimeEvent(Context context, Order order) {
        // Server seconds plus the settings delay: with a server time of 1000 and a delay of 300,
        // the event is stamped 1300.
        long dueAt = AppUtils.getServerTimeSeconds() + SettingsManager.getInstance().getConfirmationTakingDelay();
        return createEvent(context, order, OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME, dueAt,
                R.string.txt_event_taking_time_title, R.string.txt_event_taking_time_text);
    }

    /**
     * Asks whether the order has arrived, once its expected time has passed.
     */
    public static OrderStatusEvents createDeliveryFeedbackEvent(Context context, Order order) {
        return createEvent(context, order, OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK, AppUtils.getServerTimeSeconds(),
                R.string.txt_event_feedback_title, R.string.txt_event_feedback_text);
    }

    /**
     * Records the user's answer to the delivery question: NO and NOT_YET mean not delivered, any
     * other answer means delivered.
     */
    public static OrderStatusEvents createDeliveryResultEvent(Context context, Order order) {
        Order.OrderDeliveryFeedback feedback = order.getOrderDeliveryFeedback();
        // A null feedback falls through to USER_DELIVERED.
        if (feedback == Order.OrderDeliveryFeedback.NO || feedback == Order.OrderDeliveryFeedback.NOT_YET) {
            return createEvent(context, order, OrderStatusEvents.OrderEvents.NOT_DELIVERED, AppUtils.getServerTimeSeconds(),
                    R.string.txt_event_not_delivered_title, R.string.txt_event_not_delivered_text);
        }
        return createEvent(context, order, OrderStatusEvents.OrderEvents.USER_DELIVERED, AppUtils.getServerTimeSeconds(),
                R.string.txt_event_delivered_title, R.string.txt_event_delivered_text);
    }

    public static OrderStatusEvents createOrderCancelledEvent(Context context, Order order) {
        return createEvent(context, order, OrderStatusEvents.OrderEvents.CANCELLED, AppUtils.getServerTimeSeconds(),
                R.string.txt_event_cancelled_title, R.string.txt_event_cancelled_text);
    }

    /**
     * Stores the event unless the order already has one of this type, which is returned instead.
     */
    private static OrderStatusEvents createEvent(Context context, Order order, OrderStatusEvents.OrderEvents type,
                                                 long createdAt, int titleRes, int textRes) {
        // Looked up by the order's reference id and the type; a repeat call returns the stored
        // event with its original time and text, not fresh ones.
        List<OrderStatusEvents> existing = DatabaseManager.getInstance().getOrderStatusEventsDao()
                .findByOrderIdAndStatus(order.getReferenceId(), type);
        if (existing != null && existing.size() > 0) {
            return existing.get(0);
        }
        OrderStatusEvents event = new OrderStatusEvents();
        // A random UUID keeps app-made event ids apart.
        event.setId(UUID.randomUUID().toString());
        event.setOrderId(order.getReferenceId());
        event.setEventType(type);
        event.setCreatedAt(createdAt);
        event.setTitle(context.getString(titleRes));
        // The restaurant name fills the text resource's format argument.
        event.setDescription(context.getString(textRes, order.getRestaurantName()));
        DatabaseManager.getInstance().getOrderStatusEventsDao().insertEvent(event);
        return event;
    }

    /**
     * Shows the event as its order's notification (one per order, replaced by the next) and records
     * it as the order's notification sub type.
     */
    public static void postNotification(Context context, OrderStatusEvents event) {
        // Events without a type are dropped, because the type gives both the sub type and the type
        // key.
        if (event == null || event.getEventType() == null) {
            return;
        }
        // When fromName returns null, the order's stored sub type is left as it was and the
        // notification is shown as NONE.
        NotificationHelper.NotificationSubType subType = NotificationHelper.NotificationSubType.fromName(event.getEventType().toString());
        Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(event.getOrderId());
        if (order != null && subType != null) {
            order.setSubType(subType);
            order.update();
        }

        HashMap<String, String> orderDetails = new HashMap<>();
        orderDetails.put(NotificationHelper.titleKey, event.getTitle());
        orderDetails.put(NotificationHelper.alertKey, event.getDescription());
        if (event.getCreatedAt() != null) {
            // Stored seconds become milliseconds; for example, 1700 becomes 1700000.
            orderDetails.put(NotificationHelper.createdAtKey, String.valueOf(event.getCreatedAt() * 1000));
        }
        orderDetails.put(NotificationHelper.orderIdKey, event.getOrderId());
        orderDetails.put(NotificationHelper.typeKey, event.getEventType().toString());
        NotificationHelper.showOrderNotification(context, orderDetails, NotificationHelper.NotificationType.ORDERS,
                subType != null ? subType : NotificationHelper.NotificationSubType.NONE);
    }
}
