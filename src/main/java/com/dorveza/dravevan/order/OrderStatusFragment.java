package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order status screen support; the app uses its receiver, which the push receiver sends order
 * experience pushes to once it has marked the order as updated.
 */
public class OrderStatusFragment {

    /**
     * Receives "OrderExperience" with the push extras ("com.parse.Data" holding the order_id) and
     * tells every open order timeline to redraw that order.
     */
    public static class OrderStatusAndFeedbackUpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject data = new JSONObject(intent.getStringExtra("com.parse.Data"));
                String orderId = data.optString("order_id", null);
                Order order = orderId != null ? DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId) : null;
                if (order != null) {
                    OngoingOrderAdapter.broadcastTimelineUpdate(context, order);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
