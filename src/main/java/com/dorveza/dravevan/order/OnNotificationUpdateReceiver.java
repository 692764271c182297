/*
 * Handles the alarms that OngoingNotificationManager schedules for one order, found through the
 * orderId extra. An orderUpdate alarm re-arms itself every minute until the order's delivery
 * timestamp passes; then it creates a delivery feedback event, broadcasts a timeline update and
 * cancels itself. An ORDER_CONFIRMATION_TAKING_TIME alarm only posts that event's notification,
 * and other types do nothing.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.List;

/**
 * Receives alarms for ongoing orders. Broadcasts of type "orderUpdate"
 * refresh the ongoing order periodically; other types post the notification
 * of a single order event.
 */
public class OnNotificationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String type = intent.getType();
        String orderId = intent.getStringExtra("orderId");
        int requestId = intent.getIntExtra("requestId", 0);
        Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
        // A missing order or an untyped intent stops the orderUpdate alarm for this requestId (0
        // when the extra is absent) and does nothing else.
        if (order == null || type == null) {
            OngoingNotificationManager.cancelUpdate(context, requestId);
            return;
        }

        Long timeSecs = order.getDeliveryTimeStamp();
        // Times are in seconds; a missing delivery timestamp counts as 0, so the remaining time is
        // negative and the order is treated as already due.
        long expectedTime = timeSecs == null ? 0 : timeSecs.longValue();
        long currentTimeSeconds = AppUtils.getServerTimeSeconds();

        long remainingTimeSecs = expectedTime - currentTimeSeconds;

        if (type.equalsIgnoreCase("orderUpdate")) {

            // The expected time has passed
            if (remainingTimeSecs <= 0) {
                OrderStatusNotificationHandler.createDeliveryFeedbackEvent(context, order);
                OngoingOrderAdapter.broadcastTimelineUpdate(context, order);
                OngoingNotificationManager.cancelUpdate(context, requestId);
            } else {
                // Schedule the next update
                OngoingNotificationManager.scheduleUpdate(context, 60000, orderId, requestId);
            }
            OrderStatusEvents lastEvent;
            lastEvent = eventsFor(order, context);
            // Posts the first timeline event unless its notification was cancelled and the order's
            // subType names that same event; for example, a cancelled order whose subType matches
            // that event stays silent, while a different event posts again.
            if (lastEvent != null && (!order.isNotificationCancelled() || order.getSubType() == null || (!lastEvent.getEventType().equals(OrderStatusEvents.OrderEvents.
                    fromString(order.getSubType().toString()))))) {
                OrderStatusNotificationHandler.postNotification(context, lastEvent);
            }
        } else {
            if (type.equalsIgnoreCase(OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME.toString())) {
                OrderStatusEvents lastEvent;
                lastEvent = eventsFor(order, context);
                // Posts only when the first timeline event is still the confirmation-taking-time
                // one and differs from the order's subType, or when there is no subType.
                if (lastEvent != null && (order.getSubType() == null || (!lastEvent.getEventType().equals(OrderStatusEvents.OrderEvents.
                        fromString(order.getSubType().toString())))) && lastEvent.getEventType().equals(OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME))
                    OrderStatusNotificationHandler.postNotification(context, lastEvent);

            }
        }

    }

    /**
     * Uses the first entry of the built timeline; an empty timeline yields null, which both
     * callers skip.
     */
    private OrderStatusEvents eventsFor(Order order, Context mainActivity) {
        List<OrderStatesController.TimeLineViewData> timeline = new OrderStatesController(order).buildTimeLine(mainActivity);
        if (timeline.size() > 0) return timeline.get(0).getEvents();
        else return null;
    }
}
