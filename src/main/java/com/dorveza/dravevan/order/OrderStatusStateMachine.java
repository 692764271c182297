package com.dorveza.dravevan.order;

import android.content.Context;

import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * The status an order's timeline has reached, moved on by its status events one at a time. An
 * event that does not fit the current status (out of order, repeated, or after the order ended)
 * is refused and changes nothing.
 */
public class OrderStatusStateMachine {

    /**
     * Never cleared; only forOrder is synchronized, handleEvent is not.
     */
    private static final Map<String, OrderStatusStateMachine> machines = new HashMap<>();

    /**
     * A new machine accepts only ADDED, SCHEDULED, PLACED, DELIVERED or CANCELLED as its first
     * event.
     */
    private Order.OrderStatus status = Order.OrderStatus.INITIAL;

    /**
     * One machine per order reference id, kept for the life of the process.
     */
    public static synchronized OrderStatusStateMachine forOrder(Context context, String orderId) {
        OrderStatusStateMachine machine = machines.get(orderId);
        if (machine == null) {
            machine = new OrderStatusStateMachine();
            machines.put(orderId, machine);
        }
        return machine;
    }

    public Order.OrderStatus getStatus() {
        return status;
    }

    /**
     * Bypasses the transition rules; a null status makes every later event refused.
     */
    public void setStatus(Order.OrderStatus status) {
        this.status = status;
    }

    /**
     * Returns true when the event moves the order to a new status.
     */
    public boolean handleEvent(OrderStatusEvents.OrderEvents event) {
        Order.OrderStatus next = nextStatus(status, event);
        if (next == null) {
            return false;
        }
        status = next;
        return true;
    }

    private static Order.OrderStatus nextStatus(Order.OrderStatus current, OrderStatusEvents.OrderEvents event) {
        if (event == null || current == null) {
            return null;
        }
        // Ended statuses accept no event at all.
        boolean ended = current == Order.OrderStatus.CANCELLED || current == Order.OrderStatus.DELIVERED
                || current == Order.OrderStatus.USER_DELIVERED;
        boolean confirmed = current == Order.OrderStatus.CONFIRMED || current == Order.OrderStatus.DISPATCHED;
        boolean askedForFeedback = current == Order.OrderStatus.DELIVERY_FEEDBACK
                || current == Order.OrderStatus.DELIVERY_FEEDBACK_FOLLOW_UP || current == Order.OrderStatus.NOT_DELIVERED;
        switch (event) {
            case ADDED:
                return current == Order.OrderStatus.INITIAL ? Order.OrderStatus.ADDED : null;
            case SCHEDULED:
                return current == Order.OrderStatus.INITIAL || current == Order.OrderStatus.ADDED
                        ? Order.OrderStatus.SCHEDULED : null;
            case ORDER_CONFIRMATION_TAKING_TIME:
                // Only from ADDED, so a scheduled order never enters WAITING_FOR_CONFIMATION.
                return current == Order.OrderStatus.ADDED ? Order.OrderStatus.WAITING_FOR_CONFIMATION : null;
            // PLACED means confirmed: ADDED, then taking time, then PLACED ends at CONFIRMED.
            case PLACED:
                return current == Order.OrderStatus.INITIAL || current == Order.OrderStatus.ADDED
                        || current == Order.OrderStatus.SCHEDULED || current == Order.OrderStatus.WAITING_FOR_CONFIMATION
                        ? Order.OrderStatus.CONFIRMED : null;
            case DISPATCHED:
                return current == Order.OrderStatus.CONFIRMED ? Order.OrderStatus.DISPATCHED : null;
            case ORDER_DELIVERY_FEEDBACK:
                return confirmed ? Order.OrderStatus.DELIVERY_FEEDBACK : null;
            // Not-delivered answers and follow-ups may alternate until delivery; the same one
            // twice in a row is refused.
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                return current == Order.OrderStatus.DELIVERY_FEEDBACK || current == Order.OrderStatus.NOT_DELIVERED
                        ? Order.OrderStatus.DELIVERY_FEEDBACK_FOLLOW_UP : null;
            case NOT_DELIVERED:
                return current == Order.OrderStatus.DELIVERY_FEEDBACK || current == Order.OrderStatus.DELIVERY_FEEDBACK_FOLLOW_UP
                        ? Order.OrderStatus.NOT_DELIVERED : null;
            case USER_DELIVERED:
            // A MARKED_DELIVERED_BY_3PL event counts the same as the user's own.
            case MARKED_DELIVERED_BY_3PL:
                return confirmed || askedForFeedback ? Order.OrderStatus.USER_DELIVERED : null;
            case DELIVERED:
                // DELIVERED and CANCELLED apply from any status not ended, even INITIAL.
                return ended ? null : Order.OrderStatus.DELIVERED;
            case CANCELLED:
                return ended ? null : Order.OrderStatus.CANCELLED;
            default:
                return null;
        }
    }
}
