package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order status screen support; the app uses its receiver, which the push receiver sends order
 * experience pushes to once it has marked the order as updated.
 */
public class OrderStatusFragment {

    /**
     * Receives "OrderExperience" with the push extras ("com.parse.Data" holding the order_id): the
     * order asks its questions again, so they are fetched, and every open order timeline redraws
     * that order.
     */
    public static class OrderStatusAndFeedbackUpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject data = new JSONObject(intent.getStringExtra("com.parse.Data"));
                // With no order_id, or an order not stored on this device, nothing is fetched and
                // no timeline redraws.
                String orderId = data.optString("order_id", null);
                Order order = orderId != null ? DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId) : null;
                if (order != null) {
                    ApiClient.create(context, null).call(ApiClient.ApiType.GetOrderQuestions, Collections.singletonList(orderId));
                    OngoingOrderAdapter.broadcastTimelineUpdate(context, order);
                }
            } catch (JSONException e) {
                // A payload that is not JSON is logged and dropped.
                e.printStackTrace();
            }
        }
    }
}
