/*
 * Turns Parse push intents into app behaviour: onPushOpen picks the screen to launch from the
 * payload's collapse_key and channel, and onPushReceive stores in-app notifications, logs delivery
 * analytics, decides how a system notification is shown and then runs collapse_key-specific side
 * effects. The payload is the JSON string in the "com.parse.Data" extra, and the channel comes
 * from "com.parse.Channel". Order-related pushes for orders already in the local database are
 * re-sent as explicit broadcasts through forwardToOrderStatusHandler. Both callbacks read the
 * shared SessionManager singleton for the user id and tokens.
 */
package com.dorveza.dravevan.parse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderFeedbackDialogActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.InAppStatusText;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.OrderStatusFragment.OrderStatusAndFeedbackUpdateBroadcastReceiver;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.dorveza.dravevan.sync.SyncUtils;
import com.parse.ParsePushBroadcastReceiver;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	@Override
	public void onPushOpen(final Context context, final Intent intent) {
		Intent i = null;
		final SessionManager sessionManager = SessionManager.getInstance();
		String channel = intent.getExtras().getString("com.parse.Channel");
		String collapseKey = null;
		
		JSONObject data = null;
		try {
			// If the payload is not valid JSON, data stays null and the whole branch below is
			// skipped, so tapping the notification launches nothing.
			data = new JSONObject(intent.getExtras().getString("com.parse.Data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(data != null){
			try {
				// A missing or non-string collapse_key leaves collapseKey null, which sends the
				// push to the final else branch (deep link or notifications list).
				collapseKey = data.getString("collapse_key");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if( "order_feedback".equals(collapseKey) ) {
				i = new Intent(context, OrderFeedbackDialogActivity.class);
				// The feedback dialog receives a copy of every extra from the push, including the
				// raw Parse data, to work from.
				i.putExtras(intent.getExtras());
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			} else if( "order_status_change".equals(collapseKey) ) {
				i = new Intent(context, MainActivity.class);
				i.putExtras(intent);
				i.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
				
			} else if((channel != null && channel.contains("feedback")) || (collapseKey != null && collapseKey.equals("order_experience")) 
					|| (collapseKey != null && collapseKey.equals("order_status_change"))) {
				i = new Intent(context, MainActivity.class);
				i.putExtras(intent);
				i.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
			} else if("dravevan_money".equals(collapseKey)) {
				i = new Intent(context, MainActivity.class);
				i.putExtras(intent);
				i.putExtra("fragment_mode", MainActivity.FragmentMode.DRAVEVAN_MONEY_FRAGMENT.toString());
				
			} else {
				i = new Intent(context, MainActivity.class);
				i.putExtras(intent);
				// The presence of a deep_link_data key, whatever its value, selects deep-link
				// handling; otherwise the notifications list is shown.
				if( data.has("deep_link_data") ) {
					i.putExtra("fragment_mode", MainActivity.FragmentMode.DEEP_LINKING.toString());
				} else {
					i.putExtra("fragment_mode", MainActivity.FragmentMode.MY_NOTIFICATIONS_FRAGMENT.toString());
				}
			}
			
			// Opens are tracked only for payloads carrying tracking_id, sending the same user id
			// and tracking id map to both analytics tools under different event names.
			if(data != null && data.has("tracking_id")) {
				try {
					String trackingId = data.getString("tracking_id");
					if( trackingId != null) {
						HashMap<String, Object> trackingMap = new HashMap<String, Object>();
						trackingMap.put("User Id", sessionManager.getUserId());
						trackingMap.put("Tracking Id", trackingId);
						
						AnalyticsData mixpanelEvent = new AnalyticsData("Notification Opened", trackingMap, AnalyticsTool.MIXPANEL);
						AnalyticsData kaleidoEvent = new AnalyticsData("Opened Notification", trackingMap, AnalyticsTool.KALEIDOSCOPE);
						
						AnalyticsHelper.dispatchEvent(context, mixpanelEvent);
						AnalyticsHelper.dispatchEvent(context, kaleidoEvent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// setFlags replaces any flags set earlier, so every target, including the feedback
			// dialog, starts as the root of a cleared new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(i);
		}
		
	}
	
	@Override
	public void onPushReceive(final Context context, Intent intent) {

		final SessionManager sessionManager = SessionManager.getInstance();

		try {
			String action = intent.getAction();
			String notification_type = null, alert = null, title = null, imageUrl = null, collapseKey = null,
					channel = intent.getExtras().getString("com.parse.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
			Boolean loginSuccessful;
			
			// Only non-order pushes flagged show_in_app are saved here; the unread cache is
			// refreshed and "OnNotificationReceived" is broadcast so open screens can update their
			// counts.
			if (json != null && !json.has("order_id") && json.has("show_in_app") && json.getBoolean("show_in_app")) {
									
				DatabaseManager.getInstance().getNotificationDao().saveFromJson(json);
				Notification.refreshUnreadCache();

				Intent notificationReceivedIntent = new Intent();
				notificationReceivedIntent.setAction("OnNotificationReceived");
				context.sendBroadcast(notificationReceivedIntent);
			}
			
			String trackingId = null;
			if(json != null && json.has("tracking_id")) {
				trackingId = json.getString("tracking_id");
			}
			
			// A missing collapse_key leaves the key null, so such a payload reaches the default
			// display logic below.
			collapseKey = json.has("collapse_key") ? json.getString("collapse_key") : null;
						
			// Delivery latency is logged in seconds, e.g. server time 1,700,000,005,000 ms and
			// created_at 1,700,000,000 give 1,700,000,005 − 1,700,000,000 = 5.
			if( json != null && json.has("created_at") ) {
				
				long timeCurrentMillis = AppUtils.getServerTimeMillis();
				long timeCreatedAtSeconds = json.optLong("created_at", timeCurrentMillis + (1 * 1000) + 1);
				long timeCurrentSeconds = timeCurrentMillis / 1000;
				
				long delay = timeCurrentSeconds - timeCreatedAtSeconds;
				
				HashMap<String, Object> eventData = new HashMap<String, Object>();
				eventData.put("Delay", delay);
				eventData.put("Collapse Key", collapseKey);
				if(trackingId != null) {
					eventData.put("User Id", sessionManager.getUserId());
					eventData.put("Tracking Id", trackingId);
				}
				AnalyticsData mixpanelEvent = new AnalyticsData("Notification Received", eventData, AnalyticsTool.MIXPANEL);
				AnalyticsData kaleidoEvent = new AnalyticsData("received_notification", eventData, AnalyticsTool.KALEIDOSCOPE);
				
				AnalyticsHelper.dispatchEvent(context, mixpanelEvent);
				AnalyticsHelper.dispatchEvent(context, kaleidoEvent);
			}
			
			Order order = null;
			String orderId = json.optString("order_id");
			// The order is looked up for every push; the branches below act on it only when it is
			// non-null.
			order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
			
            if(json.has("notification_type"))
                notification_type = json.getString("notification_type");

            // An IMAGE notification_type takes priority over every collapse_key display rule, and
            // it is shown only when both title and alert are present; otherwise nothing is
            // displayed.
            if(notification_type != null && notification_type.equalsIgnoreCase("IMAGE")) {
                if (json.has("title"))
                    title = json.getString("title");

                if (json.has("alert"))
                    alert = json.getString("alert");

                if (json.has("image_url"))
                    imageUrl = json.getString("image_url");

                if(title != null && alert != null) {
                    NotificationHelper.showPushNotification(context, intent);
                }
            }
			else if(collapseKey != null && collapseKey.equals("order_feedback")){
				// No notification is shown for feedback pushes on receipt
			} else if(collapseKey != null && collapseKey.equals("order_feedback_follow_up")){

				// Follow-ups, status changes and third-party deliveries are handed on only for
				// orders already stored locally; for unknown orders no notification appears.
				if(order != null) {

					forwardToOrderStatusHandler(context, intent);
				}
				
			} else if( collapseKey != null && collapseKey.equals("order_status_change") ) {

				if(order != null) {

					forwardToOrderStatusHandler(context, intent);
				}

			} else if( collapseKey != null && collapseKey.equals("delivered_by_3pl") ) {
				
				if(order != null) {

					forwardToOrderStatusHandler(context, intent);
				}

			} else {

				// On Lollipop and newer the app's own notification builder is used; older releases
				// fall back to Parse's default display.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					NotificationHelper.dispatchDefaultPush(context, intent);
				} else {
					super.onPushReceive(context, intent);
				}
			}

            LogHelper.info("Parse json", json.toString());
            LogHelper.info("ParseBroadcastReceiver", "got action " + action + " on channel " + channel + " with:");
            // Every key is dumped to the log, and getString turns non-string values into text, so
            // this loop adds no failure cases of its own.
            for (Iterator itr = json.keys(); itr.hasNext(); ) {
                String key = (String) itr.next();
                LogHelper.info("ParseBroadcastReceiver", "..." + key + " => "
                        + json.getString(key));
            }

            boolean showInApp = false;
            
            if(json.has("show_in_app")) {
                showInApp = json.getBoolean("show_in_app");
            }
            
            // This second dispatch runs whatever the display decision above was, so one push can
            // both be shown and trigger a side effect.
            if(collapseKey != null) {
            	
            	/*
            	 * Experience Notification
            	 */
	            if(collapseKey.equals("order_experience")){
	            	
	            	// Orders whose in-app status is OLDER_VERSION are skipped; others are marked
	            	// and saved before the experience-update broadcast goes out.
	            	if(order != null && order.getInAppStatusText() != InAppStatusText.OLDER_VERSION) {
	            		
	            		order.setExperienceUpdated(true);
	            		order.save();
	            		
		    			Intent experienceUpdateIntent = new Intent("OrderExperience");
		    			experienceUpdateIntent.putExtras(intent);
		    			experienceUpdateIntent.setClass(context, OrderStatusAndFeedbackUpdateBroadcastReceiver.class);
		    			context.sendBroadcast(experienceUpdateIntent);
	            	}
	            	
	            	/*
	            	 * SMS login notification sent on the channel, tells whether the verification was successful or not
	            	 */
	            } else if(collapseKey.equals("sms_login")){
	            	// optBoolean returns false when login_successful is absent, so a payload
	            	// without the flag is treated as a failed login.
	            	loginSuccessful = json.optBoolean("login_successful");
	            	
	            	if(!loginSuccessful) {
	            		try {
							// On failure the user's channels are unsubscribed; a
							// NullPointerException thrown here is caught locally so it does not
							// reach the outer handler.
							ParseHelper.unsubscribeUserChannels(context, sessionManager.getUserId());
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						}

	            	} else {
	            		ApiClient apiClient = ApiClient
	            				.create(context, new ApiClient.OnApiCallCompleteListener() {
	            					@Override
	            					public void onApiCallComplete(ApiCallResult result) {
	            						if(result.isSuccess()) {
	            							// A successful ExchangeToken result carries an Object
	            							// array whose first element is the new session token.
	            							String obtainedToken = (String)((Object[])result.getData())[0];
	            							
	            							sessionManager.setSessionToken(obtainedToken);
	            							
	            							/*
	            							 * Un-subscribe channel user_sms_login_{sms_login_id}
	            							 */
	            							GlobalApplication.setDebugMode(false);
	            							// The one-off SMS login channel is keyed by the stored
	            							// SMS login id and is dropped once a token has been
	            							// obtained.
	            							ParseHelper.unsubscribeFromChannel(context, 
	            									"user_sms_login_" + sessionManager.getSmsLoginId());
	            							
	            							/*
	            							 * Subscribe user channels, only if sms login was successful
	            							 */
	            							if(loginSuccessful && obtainedToken != null) {
	            								ParseHelper.subscribeUserChannels(context, 
	            										sessionManager.getUserId());
	            							}
	            						} else {
	            							LogHelper.info("Error", "Failed");
	            						}
	            					}
	            				});
	            		
	            		// The exchange is sent with the pre-token; all channel changes wait for
	            		// the asynchronous callback above.
	            		apiClient.call(ApiType.ExchangeToken, sessionManager.getPreToken());
	            	}
	            	
	            } else if(collapseKey.equals("channel_subscribe")){
	            	
	            	// channel_name is required for both subscribe and unsubscribe; if it is
	            	// missing, getString throws and the outer catch only logs it.
	            	ParseHelper.subscribeToChannel(context, json.getString("channel_name"), MainActivity.class);
	            } else if(collapseKey.equals("channel_unsubscribe")){
	            	ParseHelper.unsubscribeFromChannel(context, json.getString("channel_name"));
	            } else if(collapseKey.equals("perform_sync")){
	                // is_trigger must be present and boolean; it is passed straight through to the
	                // sync.
	                SyncUtils.performSync(json.getBoolean("is_trigger"), context);
	            } else if(collapseKey.equals("dravevan_money")){
	            	
	            	// The wallet is cleared before it is refreshed, so stale balances are not kept
	            	// while new data loads.
	            	TOWalletManager.getInstance().clearWallet();
	            	TOWalletManager.getInstance().refreshWallet();
	            	
	            	// Wallet pushes are stored only when show_in_app is true, and, unlike refunds,
	            	// the unread cache is not refreshed and no broadcast is sent.
	            	if(showInApp) {
	            		DatabaseManager.getInstance().getNotificationDao().saveFromJson(json);
	            	}
	            	
	            	AnalyticsData mixpanelEvent = new AnalyticsData("Dravevan Money Notification Received", AnalyticsTool.MIXPANEL);
	            	AnalyticsData kaleidosscopeEvent = new AnalyticsData("Received Dravevan Money Notification", AnalyticsTool.KALEIDOSCOPE);
	            	
	            	AnalyticsHelper.dispatchEvent(context, mixpanelEvent);
	            	AnalyticsHelper.dispatchEvent(context, kaleidosscopeEvent);
	            } else if(collapseKey.equals("dravevan_payment_refund")) {
	            	
	            	/*
	            	 * To clear and refresh the dravevan money wallet
	            	 */
	            	TOWalletManager.getInstance().clearWallet();
	            	TOWalletManager.getInstance().refreshWallet();

	            	/*
	            	 * To show the notification to the user
	            	 */
	            	DatabaseManager.getInstance().getNotificationDao().saveFromJson(json);
	            	// Refund pushes are always stored, and listeners are told through the same
	            	// "OnNotificationReceived" broadcast used for in-app notifications.
	            	Notification.refreshUnreadCache();

	            	Intent notificationReceivedIntent = new Intent();
	            	notificationReceivedIntent.setAction("OnNotificationReceived");
	            	context.sendBroadcast(notificationReceivedIntent);
	            	
	            } else if(collapseKey.equals("clear_notification")) {
	            	
	            	// A known order clears just its own notification id; otherwise every
	            	// notification is cancelled.
	            	if(order != null){
	            		NotificationHelper.cancelNotification(context, order.getNotificationId());
	            	} else {
		            	NotificationHelper.cancelAllNotifications(context, false);
	            	}
            	}
	        }
        } catch (JSONException e) {
            // A JSON or null failure at any step ends handling after logging, and steps already
            // completed (saves, broadcasts, analytics) are not undone.
            LogHelper.info("ParseBroadcastReceiver", "JSONException: " + e.getMessage());
        } catch (NullPointerException e) {
            LogHelper.info("ParseBroadcastReceiver", "NPE: " + e.getMessage());
        }
	}
	
	/**
	 * Copies all push extras into an explicit broadcast with action
	 * "OrderStatusNotificationHandler", aimed only at the OrderStatusNotificationHandler receiver.
	 */
	private void forwardToOrderStatusHandler(Context context, Intent intent) {
		Intent orderHandlerIntent = new Intent("OrderStatusNotificationHandler");
		orderHandlerIntent.putExtras(intent);
		orderHandlerIntent.setClass(context, OrderStatusNotificationHandler.class);
		
		context.sendBroadcast(orderHandlerIntent);
	}
}
