/*
 * Polls order status notifications since the last fetch and applies them to local orders, status
 * events and ongoing notifications. setArguments takes a Context and either one order id or a list
 * of ids; buildUrl sends the ids comma-joined plus the stored last-fetch timestamp. parseResponse
 * saves the new timestamp and inserts all notifications. For each notification with a collapse key
 * it records a status event and, depending on the key, updates the order's status, delivery time,
 * questions flag or scheduled updates. The result is true only when the reply held at least one
 * notification.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderNotificationDao;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.OngoingNotificationManager;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetLatestNotifications extends Api {
	Context context;
	/**
	 * Starts empty, so a single String argument is appended to it, while a list argument replaces
	 * it.
	 */
	List<String> orderIds = new ArrayList<>();

	public RestaurantApiGetLatestNotifications()
	{
		super(Api.HttpRequestType.GET,
				"https://api.fooddelivery.example/restaurant/api/v1",
				"restaurants/get_order_status",
				false);
	}

	@Override
	public void setArguments(Object... params)
	{
		this.context = (Context) params[0];
		// A null second argument leaves the list empty, and order_id is still appended because the
		// list itself is non-null.
		if (params[1] != null) {
			if (params[1] instanceof String) {
				orderIds.add((String) params[1]);
			} else {
				// Anything that is not a String is cast to List<String>; its elements are not
				// checked here.
				orderIds = (List<String>) params[1];
			}
		}
	}

	@Override
	protected String buildUrl(Uri.Builder builder)
	{
		if (orderIds != null)
			builder.appendQueryParameter("order_id", StringUtils.join(orderIds, ","));

		// The timestamp sent is the value saved by the previous parseResponse, so each poll passes
		// on what the last reply supplied.
		builder.appendQueryParameter("timestamp", String.valueOf(AppDataManager.getInstance().getLastNotificationFetchedTimestamp(context)));

		return builder.build().toString();
	}

	@Override
	public JSONObject getBody() throws JSONException
	{
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
	{
		boolean success = false;
		JSONObject jsonResult = new JSONObject(result);
		OrderNotificationDao notificationDao = DatabaseManager.getInstance().getOrderNotificationDao();

		// optString gives "" when timestamp is missing, and the stored value is then kept; a
		// present but non-numeric value makes Long.valueOf throw NumberFormatException.
		String newNotifyTS = jsonResult.optString("timestamp");
		if (!newNotifyTS.equals(""))
		{
			AppDataManager.getInstance().setLastNotificationFetchedTimestamp(context, Long.valueOf(newNotifyTS));
		}

		JSONArray notificationArray = jsonResult.optJSONArray("notifications");
		if(notificationArray != null && notificationArray.length() > 0)
		{
			success = true;
			// All notifications are stored in one call before any per-entry handling.
			notificationDao.insertOrReplaceAll(notificationArray);

			for(int i=0;i<notificationArray.length();i++)
			{

				JSONObject jsonObject  = notificationArray.optJSONObject(i);
				if (jsonObject == null)
					continue;

				// Stays null when delivery_time is absent, so the order's delivery time changes
				// only when the reply names one.
				Long deliveryTimestamp = null;
				if (jsonObject.has("delivery_time"))
				{
					deliveryTimestamp = jsonObject.optLong("delivery_time");
				}
				String collapseKey = jsonObject.optString("collapse_key", null);
				String referenceId = jsonObject.optString("order_id", null);
				Order order = null;
				if (referenceId != null)
					order = DatabaseManager.getInstance().getOrderDao().findByOrderId(referenceId);

				// Entries without a collapse key are stored as notifications but create no status
				// event.
				if (collapseKey != null)
				{
					OrderStatusEvents orderStatusEvent = DatabaseManager.getInstance().getOrderStatusEventsDao().insertFromJson(jsonObject);
					// For order_feedback nothing is done beyond insertFromJson; every other key
					// ends with insertOrReplace below.
					if (!collapseKey.equals("order_feedback"))
					{
						if (collapseKey.equals("order_status_change"))
						{
							if (order != null)
							{
								if (deliveryTimestamp != null)
									order.setDeliveryTimeStamp(deliveryTimestamp);
								Order.OrderStatus notifyStatus = Order.OrderStatus.fromName(jsonObject.optString("order_status", null));
								// When fromName returns null the status branch is skipped, and
								// update saves only the delivery time, if any.
								if (notifyStatus != null)
								{
									// A cancelled order stops scheduled ongoing updates. A
									// delivered order also removes the shown notification. Any
									// other status schedules an update with 0L as its delay
									// argument.
									if (notifyStatus.equals(Order.OrderStatus.CANCELLED))
									{
										OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
									}
									else if (notifyStatus.equals(Order.OrderStatus.DELIVERED))
									{
										OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
										NotificationHelper.cancelNotification(context, order.getNotificationId());
									}
									else
									{
										OngoingNotificationManager.scheduleUpdate(context, 0L, order.getReferenceId(), order.getNotificationId());
									}

									order.updateStatus(notifyStatus);
									if (!notifyStatus.equals(order.getStatus()))
									{
										order.setIsNotificationCancelled(false);
									}
								}
								order.update();
							}
						}
						else if (collapseKey.equals("order_experience"))
						{
							Order experienceOrder = DatabaseManager.getInstance().getOrderDao().findByOrderId(referenceId);
							// Orders marked OLDER_VERSION never have their questions shown.
							if (experienceOrder != null && experienceOrder.getInAppStatusText() != Order.InAppStatusText.OLDER_VERSION)
							{
								experienceOrder.setShowQuestions(true);
								experienceOrder.update();
							}
						}
						else if (collapseKey.equals("order_feedback_follow_up") && order != null)
						{
							// Follow-up events are retyped before they are saved, but only when
							// the order is known; otherwise the event is saved as parsed.
							orderStatusEvent.setEventType(OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
							OngoingNotificationManager.cancelUpdate(context, order.getNotificationId());
						}
						DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderStatusEvent);
					}
				}
			}
		}

		// Only whether any notifications arrived is returned; the changes themselves live in the
		// database.
		return new ApiCallResult(success);
	}
}
