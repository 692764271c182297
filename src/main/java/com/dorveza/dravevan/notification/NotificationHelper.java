/*
 * Turns push payloads, carried as JSON in the "com.parse.Data" intent extra, and order detail maps
 * into posted Android notifications. Generic pushes go through showPushNotification, which may
 * download an image first, or through dispatchPush, which rebroadcasts the payload's action and
 * then builds a notification with buildNotification. For the ORDERS type, the Order is looked up
 * by the "order_id" entry in the order DAO, configureOrderBuilder sets intents and alerting per
 * sub type, and OrderNotificationViewHelper supplies custom RemoteViews, with one pair for
 * Lollipop and up and another for older releases. notifyWithOrderId posts under the order's stored
 * notification id, so a later push for the same order replaces the earlier one.
 */
package com.dorveza.dravevan.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderRestaurantCallDialogActivity;
import com.dorveza.dravevan.apiclients.BitmapDownloader;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    /**
     * Keys shared by the orderDetails maps and the push JSON; orderIdKey is also written into the
     * map by buildNotification, and cancelTimerKey becomes the intent type of the cancel
     * broadcast.
     */
    public static String alertKey = "alert";
    public static String titleKey = "title";
    public static String createdAtKey = "created_at";
    public static String orderIdKey = "order_id";
    public static String typeKey = "type";
    public static String cancelTimerKey = "cancel_timer";

    /**
     * Parses the push JSON and reads title, alert and image_url, each of which may be missing and
     * then stays null. A JSONException is printed and no notification is shown.
     */
    public static void showPushNotification(final Context context, final Intent intent) {
        try {
            final JSONObject extras = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            final String title = extras.has("title") ? extras.getString("title") : null;
            final String alert = extras.has("alert") ? extras.getString("alert") : null;
            final String imageUrl = extras.has("image_url") ? extras.getString("image_url") : null;

            // BigPictureStyle exists only from Jelly Bean, so below that the image is never
            // downloaded and the plain path is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageUrl != null) {
                final BitmapDownloader imageDownloader = new BitmapDownloader();

                imageDownloader.setCallback(new BitmapDownloader.OnPostExecuteCallback() {

                    @Override
                    public void onBitmapLoaded(Bitmap imageObject) {
                        // Showing the notification waits for the download callback, so on this
                        // branch it happens after showPushNotification has returned.
                        showNotification(context, intent, title, alert, imageObject);
                    }
                });

                imageDownloader.execute(imageUrl);
            } else {
                showNotification(context, intent, title, alert, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null context; a missing title becomes "DraveVan" and a missing alert
     * becomes an empty string.
     */
    @SuppressLint("NewApi")
    private static void showNotification(final Context context, final Intent intent, String title, String alert, Bitmap bitmap) {
        if (context != null) {
            title = title != null ? title : "DraveVan";
            alert = alert != null ? alert : "";
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Bundle extras = intent.getExtras();

            final Random random = new Random();
            // Each call takes a new id from the clock, so pushes pile up instead of replacing one
            // another; the cast keeps only the low 32 bits, and the result can be negative.
            final int notificationId = (int) System.currentTimeMillis();
            // Random request codes keep each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not rewrite the extras of a PendingIntent made for an earlier push with the same
            // action.
            final int contentIntentRequestCode = random.nextInt();
            final int deleteIntentRequestCode = random.nextInt();

            String packageName = context.getPackageName();
            // The open and delete actions are broadcast only inside this package and carry the
            // original extras, so the receiver sees the same payload as the incoming push.
            Intent contentIntent = new Intent("com.parse.push.intent.OPEN");

            contentIntent.putExtras(extras);
            contentIntent.setPackage(packageName);

            Intent deleteIntent = new Intent("com.parse.push.intent.DELETE");
            deleteIntent.putExtras(extras);
            deleteIntent.setPackage(packageName);

            final PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            final PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The timestamp and the time shown in the custom layout both come from AppUtils server
            // time, not from the device clock.
            final long serverTime = AppUtils.getServerTimeMillis();
            final String sTime = AppUtils.formatDate(serverTime);

            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon : R.drawable.ic_launcher)
                    .setContentIntent(pendingContentIntent)
                    .setDeleteIntent(pendingDeleteIntent)
                    .setWhen(serverTime)
                    .setDefaults(Notification.DEFAULT_ALL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setStyle keeps only the last style, so when a bitmap arrived BigPictureStyle
                // replaces the BigTextStyle set here.
                builder.setStyle(new Notification.BigTextStyle().bigText(alert));
                if (bitmap != null) {
                    builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(alert));
                }

                final Notification notification = builder.build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and up, the collapsed and expanded views both use
                    // custom_image_notification; only the expanded one gets the big image.
                    final RemoteViews contentView = new RemoteViews(context.getPackageName(),
                            R.layout.custom_image_notification);
                    contentView.setTextViewText(R.id.tv_image_notification_title, title);
                    contentView.setTextViewText(R.id.tv_image_notification_description, alert);
                    contentView.setTextViewText(R.id.tv_image_notification_time, sTime);
                    contentView.setImageViewResource(R.id.iv_image_notification_icon, R.drawable.ic_launcher);

                    final RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                            R.layout.custom_image_notification);
                    expandedView.setTextViewText(R.id.tv_image_notification_title, title);
                    expandedView.setTextViewText(R.id.tv_image_notification_description, alert);
                    expandedView.setTextViewText(R.id.tv_image_notification_time, sTime);
                    expandedView.setImageViewResource(R.id.iv_image_notification_icon, R.drawable.ic_launcher);

                    if (bitmap != null) {
                        expandedView.setImageViewBitmap(R.id.iv_big_image_notification_icon, bitmap);
                    }

                    // The big image view is hidden outright when there is no bitmap, so the layout
                    // leaves no empty image slot.
                    expandedView.setViewVisibility(R.id.iv_big_image_notification_icon, bitmap != null ? View.VISIBLE : View.GONE);

                    notification.contentView = contentView;
                    notification.bigContentView = expandedView;
                }

                // Notification.Builder was never given setAutoCancel, so the flag is added to the
                // built notification to dismiss it on tap.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                manager.notify(notificationId, notification);
            } else {
                // Before Jelly Bean there are no styles or custom views here; the title and text
                // go on the builder, and getNotification is the older build call.
                builder.setTicker(alert)
                        .setContentTitle(title)
                        .setContentText(alert);
                final Notification notification = builder.getNotification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                manager.notify(notificationId, notification);
            }
        }
    }

    /**
     * Removes every notification this app has posted; with clearDatabase it also deletes every
     * stored notification record through the notification DAO.
     */
    public static void cancelAllNotifications(final Context context, final boolean clearDatabase) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        if (clearDatabase) {
            DatabaseManager.getInstance().getNotificationDao().deleteAll();
        }
    }

    /**
     * An id of 0 is taken to mean every notification, so it cancels all of them instead of a
     * single notification with id 0.
     */
    public static void cancelNotification(final Context context, final int notificationId) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationId == 0) {
            manager.cancelAll();
        } else {
            manager.cancel(notificationId);
        }
    }

    /**
     * Rebroadcasts the payload's "action", if there is one, and then shows a notification built
     * from the same payload. A null orderDetails is replaced by a new map, because
     * buildNotification writes the order id into it for ORDERS, and notifyWithOrderId then reads
     * that entry to choose the id.
     */
    public static void dispatchPush(Context context, Intent intent,
                                    HashMap<String, String> orderDetails,
                                    NotificationHelper.NotificationType type,
                                    NotificationHelper.NotificationSubType subType) {

        JSONObject pushData = null;
        // On malformed JSON pushData stays null, so no broadcast is sent, and buildNotification
        // parses the payload again, fails again and returns null, so nothing is shown.
        try {
            pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            LogHelper.error("com.parse.ParsePushReceiver", "Unexpected JSONException when receiving push data: ", e);
        }
        String action = null;
        if (pushData != null) {
            // The null default makes a missing "action" key give null instead of an empty string,
            // which skips the broadcast.
            action = pushData.optString("action", null);
        }

        // Send broadcast
        if (action != null) {
            Bundle originalExtras = intent.getExtras();
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtras(originalExtras);
            broadcastIntent.setAction(action);
            // The broadcast is limited to this package and carries a copy of all the original
            // extras under the payload's action.
            broadcastIntent.setPackage(context.getPackageName());
            context.sendBroadcast(broadcastIntent);
        }

        // Build and show the notification.
        HashMap<String, String> mutableDetails = orderDetails != null ? orderDetails : new HashMap<String, String>();
        // A null result, for example when the payload has neither "alert" nor "title", means
        // nothing is posted.
        Notification notification = buildNotification(context, intent, mutableDetails, type, subType);
        if (notification != null) {
            notifyWithOrderId(context, notification, mutableDetails);
        }
    }

    /**
     * Handles a generic push: no order details, type DEFAULT and sub type NONE, so
     * buildNotification takes its non-order branches.
     */
    public static void dispatchDefaultPush(final Context context, final Intent intent) {
        dispatchPush(context, intent, null, NotificationType.DEFAULT, NotificationSubType.NONE);
    }

    /**
     * Builds an order notification from a details map instead of push JSON. Nothing is shown
     * unless both title and alert are present. The order id for the views and for the notification
     * id comes from the map's "order_id" entry.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showOrderNotification(final Context context, HashMap<String, String> orderDetails,
                                             final NotificationType type, final NotificationSubType subType) {
        Resources resources = context.getResources();
        String title = orderDetails.get(titleKey);
        String alert = orderDetails.get(alertKey);
        long createdAt;
        // Long.valueOf throws NumberFormatException for a null or non-numeric string, so a missing
        // or bad created_at falls back to the current server time.
        try {
            createdAt = Long.valueOf(orderDetails.get(createdAtKey));
        } catch (NumberFormatException e) {
            createdAt = AppUtils.getServerTimeMillis();
        }
        String sTime = AppUtils.formatDate(createdAt);

        if (alert != null && title != null) {
            Notification notification;

            // The ticker joins title and alert with one space, so "Order" and "is ready" give
            // "Order is ready".
            String tickerText = String.format(Locale.getDefault(), "%s %s", title, alert);

            int requestCode = new Random().nextInt();
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Default condition
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title)
                    .setContentText(alert)
                    .setTicker(tickerText)
                    .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon : R.drawable.ic_launcher)
                    .setColor(resources.getColor(R.color.app_key_color))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(createdAt)
                    .setDefaults(Notification.DEFAULT_ALL);
            // Only alerts longer than 38 characters get the expandable text style: a 40-character
            // alert expands, and one of exactly 38 does not.
            if (alert != null && alert.length() > 38) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
            }

            // This plain notification is the result for every type other than ORDERS.
            notification = builder.build();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switch (type) {
                    case ORDERS:
                        // The text style is cleared so that the custom order views are not paired
                        // with BigTextStyle when the notification is built again.
                        builder.setStyle(null);
                        notification = configureOrderBuilder(context, builder, type, subType, orderDetails).build();
                        notification.contentView = createOrderContentView(context, title, alert, sTime, type, subType, orderDetails);
                        RemoteViews bigContentView = createOrderBigContentView(context, title, alert, sTime, type, subType, orderDetails);
                        // The expanded view is replaced only when a matching order was found;
                        // otherwise the built notification keeps its own.
                        if (bigContentView != null) {
                            notification.bigContentView = bigContentView;
                        }
                        builder.setOnlyAlertOnce(true);
                        break;
                }
            } else {
                switch (type) {
                    case ORDERS:
                        builder.setStyle(null);
                        notification = configureOrderBuilder(context, builder, type, subType, orderDetails).build();
                        notification.contentView = createOrderCompactView(context, title, alert, sTime, type, subType, orderDetails);
                        // bigContentView is used only from Jelly Bean, so older releases keep just
                        // the compact view.
                        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                            RemoteViews bigContentView = createOrderExpandedView(context, title, alert, sTime, type, subType, orderDetails);
                            if (bigContentView != null) {
                                notification.bigContentView = bigContentView;
                            }
                        }
                        break;
                }
            }

            if (notification != null) {
                notifyWithOrderId(context, notification, orderDetails);
            }
        }
    }

    /**
     * Returns null when the payload is not valid JSON, after logging the error.
     */
    private static JSONObject parsePushData(Intent intent) {
        JSONObject pushData = null;
        try {
            pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            LogHelper.error("com.parse.ParsePushReceiver", "Unexpected JSONException when receiving push data: " + e);
        }
        return pushData;
    }

    /**
     * Returns null unless the payload has "alert" or "title". The title defaults to the app name
     * and the alert to "Notification received.". For ORDERS it also puts the payload's order id
     * into orderDetails, which the caller reads later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification buildNotification(Context context, Intent intent,
                                                 HashMap<String, String> orderDetails,
                                                 NotificationType type,
                                                 NotificationSubType subType) {

        Notification notification = null;
        // Try to get push data; without it there is no notification.
        JSONObject pushData = parsePushData(intent);
        Resources resources = context.getResources();

        if (pushData != null && (pushData.has("alert") || pushData.has("title"))) {
            String title = pushData.optString("title", resources.getString(R.string.app_name));
            String alert = pushData.optString("alert", "Notification received.");
            // createdAt is read in seconds and turned into milliseconds, so a value of 5 becomes
            // 5000, and a missing value falls back to server time in seconds.
            long createdAt = pushData.optLong("createdAt", AppUtils.getServerTimeSeconds()) * 1000;
            String sTime = AppUtils.formatDate(createdAt);
            // Drops one leading zero from the formatted time, so a value such as "09:30" becomes
            // "9:30"; replaceFirst removes that leading zero because the string starts with it.
            if (sTime.startsWith("0")) {
                sTime = sTime.replaceFirst("0", "");
            }

            Bundle extras = intent.getExtras();

            final Random random = new Random();
            final int contentIntentRequestCode = random.nextInt();
            final int deleteIntentRequestCode = random.nextInt();

            String packageName = context.getPackageName();
            Intent contentIntent = new Intent("com.parse.push.intent.OPEN");

            contentIntent.putExtras(extras);
            contentIntent.setPackage(packageName);

            Intent deleteIntent = new Intent("com.parse.push.intent.DELETE");
            deleteIntent.putExtras(extras);
            deleteIntent.setPackage(packageName);

            PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Default condition.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // The generic custom views show the device's current time, while sTime, taken from
            // createdAt, goes only to the order views.
            String csTime = AppUtils.formatDate(System.currentTimeMillis());
            if (csTime.startsWith("0")) {
                csTime = csTime.replaceFirst("0", "");
            }

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification);
            contentView.setTextViewText(R.id.tv_notification_title, title);
            contentView.setTextViewText(R.id.tv_notification_description, alert);
            // The collapsed view keeps the alert on one line; the expanded view does not, so the
            // full alert can wrap there.
            contentView.setBoolean(R.id.tv_notification_description, "setSingleLine", true);
            contentView.setTextViewText(R.id.tv_notification_time, csTime);
            contentView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);

            RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification);
            expandedView.setTextViewText(R.id.tv_notification_title, title);
            expandedView.setTextViewText(R.id.tv_notification_description, alert);
            expandedView.setTextViewText(R.id.tv_notification_time, csTime);
            expandedView.setImageViewResource(R.id.iv_notification_icon, R.drawable.ic_launcher);

            builder.setContentText(alert)
                    .setContentTitle(title)
                    .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon : R.drawable.ic_launcher)
                    .setContentIntent(pendingContentIntent)
                    .setDeleteIntent(pendingDeleteIntent)
                    .setAutoCancel(true)
                    .setWhen(createdAt)
                    .setDefaults(Notification.DEFAULT_ALL);
            // The same 38-character rule applies: a longer alert gets the expandable text style on
            // the plain notification.
            if (alert != null && alert.length() > 38) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
            }

            notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RemoteViews bigContentView;
                switch (type) {
                    case ORDERS:
                        // optString returns an empty string when the key is missing, never null,
                        // so the map always gains an entry and the order lookups decide what
                        // happens next.
                        String id = pushData.optString(orderIdKey);
                        orderDetails.put(orderIdKey, id);
                        notification = configureOrderBuilder(context, builder, type, subType, orderDetails).build();
                        notification.contentView = createOrderContentView(context, title, alert, sTime, type, subType, orderDetails);
                        bigContentView = createOrderBigContentView(context, title, alert, sTime, type, subType, orderDetails);
                        if (bigContentView != null) {
                            notification.bigContentView = bigContentView;
                        }
                        builder.setOnlyAlertOnce(true);
                        break;
                    case DEFAULT:
                        // DEFAULT notifications on Lollipop and up show the custom_notification
                        // layouts instead of the standard ones.
                        notification.contentView = contentView;
                        notification.bigContentView = expandedView;
                        break;
                }
            } else {
                RemoteViews bigContentView;
                switch (type) {
                    case ORDERS:
                        String id = pushData.optString(orderIdKey);
                        orderDetails.put(orderIdKey, id);
                        // Before Lollipop the order treatment is applied only when the order is
                        // stored locally; otherwise the plain notification built above is
                        // returned.
                        if (id != null && DatabaseManager.getInstance().getOrderDao().findByOrderId(id) != null) {
                            builder.setStyle(null);
                            notification = configureOrderBuilder(context, builder, type, subType, orderDetails).build();
                            notification.contentView = createOrderCompactView(context, title, alert, sTime, type, subType, orderDetails);
                            if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                                bigContentView = createOrderExpandedView(context, title, alert, sTime, type, subType, orderDetails);
                                if (bigContentView != null) {
                                    notification.bigContentView = bigContentView;
                                }
                            }
                        }
                        break;
                }
            }
        }

        return notification;
    }

    /**
     * Does nothing for a null context or notification. The id is the stored order's notification
     * id when the "order_id" entry matches an order. Otherwise, or when that id is 0, it falls
     * back to the clock, so unrelated notifications do not replace one another.
     */
    private static void notifyWithOrderId(Context context, Notification notification, HashMap<String, String> orderDetails) {
        if (null != context && null != notification) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int id = 0;
            // Use the order's notification id when the notification belongs to a known order.
            if (orderDetails != null) {
                String orderId = orderDetails.get(orderIdKey);
                if (orderId != null) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
                    if (order != null) {
                        id = order.getNotificationId();
                    }
                }
            }
            if (id == 0) {
                id = (int) System.currentTimeMillis();
            }
            try {
                manager.notify(id, notification);
            } catch (SecurityException e) {
                // Try without vibration
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                manager.notify(id, notification);
            }

        }
    }

    /**
     * Returns the Lollipop collapsed order view from OrderNotificationViewHelper. It returns null
     * when the type is not ORDERS, when there is no order id, or when no stored order matches.
     */
    private static RemoteViews createOrderContentView(Context context, String title, String message, String time,
                                                      NotificationType type, NotificationSubType subType, HashMap<String, String> orderDetails) {
        RemoteViews remoteViews;
        switch (type) {
            case ORDERS:
                String id = orderDetails.get(orderIdKey);
                if (id != null) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(id);
                    if (order == null) {
                        return null;
                    }
                    remoteViews = OrderNotificationViewHelper.buildCollapsedView(context, title, message, time, subType, order);
                } else {
                    remoteViews = null;
                }
                break;
            default:
                remoteViews = null;
        }
        return remoteViews;
    }

    /**
     * The Lollipop expanded counterpart; it returns null in the same cases, and callers then keep
     * the notification's own expanded view.
     */
    private static RemoteViews createOrderBigContentView(Context context, String title, String message, String time,
                                                         NotificationType type, NotificationSubType subType, HashMap<String, String> orderDetails) {
        RemoteViews remoteViews;
        switch (type) {
            case ORDERS:
                String id = orderDetails.get(orderIdKey);
                if (id != null) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(id);
                    if (order == null) {
                        return null;
                    }
                    remoteViews = OrderNotificationViewHelper.buildExpandedView(context, title, message, time, subType, order);
                } else {
                    remoteViews = null;
                }
                break;
            default:
                remoteViews = null;
        }
        return remoteViews;
    }

    /**
     * The pre-Lollipop collapsed order view, built by buildKitkatCollapsedView, with the same null
     * cases.
     */
    private static RemoteViews createOrderCompactView(Context context, String title, String message, String time,
                                                      NotificationType type, NotificationSubType subType, HashMap<String, String> orderDetails) {
        RemoteViews remoteViews;
        switch (type) {
            case ORDERS:
                String id = orderDetails.get(orderIdKey);
                if (id != null) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(id);
                    if (order == null) {
                        return null;
                    }
                    remoteViews = OrderNotificationViewHelper.buildKitkatCollapsedView(context, title, message, time, subType, order);
                } else {
                    remoteViews = null;
                }
                break;
            default:
                remoteViews = null;
        }
        return remoteViews;
    }

    /**
     * The pre-Lollipop expanded order view, built by buildKitkatExpandedView, with the same null
     * cases.
     */
    private static RemoteViews createOrderExpandedView(Context context, String title, String message, String time,
                                                       NotificationType type, NotificationSubType subType, HashMap<String, String> orderDetails) {
        RemoteViews remoteViews;
        switch (type) {
            case ORDERS:
                String id = orderDetails.get(orderIdKey);
                if (id != null) {
                    Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(id);
                    if (order == null) {
                        return null;
                    }
                    remoteViews = OrderNotificationViewHelper.buildKitkatExpandedView(context, title, message, time, subType, order);
                } else {
                    remoteViews = null;
                }
                break;
            default:
                remoteViews = null;
        }
        return remoteViews;
    }

    /**
     * Changes and returns the same builder, and only for ORDERS with an order id. Tapping opens
     * the order in MainActivity's My Orders screen, except for DING. When the order is stored, it
     * also decides ongoing state, silence and the delete intent by sub type, then saves the new
     * sub type on the order.
     */
    private static NotificationCompat.Builder configureOrderBuilder(Context context,
                                                                    NotificationCompat.Builder builder,
                                                                    NotificationType type,
                                                                    NotificationSubType subType,
                                                                    HashMap<String, String> orderDetails) {
        switch (type) {
            case ORDERS:
                String id = orderDetails.get(orderIdKey);
                if (id != null) {
                    Order order = null;
                    Random random = new Random();

                    // Intent for the default behavior
                    final int contentIntentRequestCode = random.nextInt();
                    Intent openIntent = new Intent(context, MainActivity.class);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent orderIntent = createOrderPendingIntent(context, id);

                    PendingIntent deleteIntent = null;

                    order = DatabaseManager.getInstance().getOrderDao().findByOrderId(id);
                    if (order != null) {
                        // Customize the builder behavior based on sub type.
                        switch (subType) {
                            case PLACED:
                            case DISPATCHED:
                                // For placed and dispatched orders, dismissing the notification
                                // sends the cancel broadcast to OnNotificationCancelReceiver.
                                deleteIntent = createCancelIntent(context, order, null, cancelTimerKey);
                                break;
                            case DING:
                                // For the ding, open the restaurant call dialog when tapping on the notification.
                                builder.setAutoCancel(true);
                                builder.setOngoing(false);
                                Intent intent = new Intent(context, OrderRestaurantCallDialogActivity.class);
                                // Every entry of the details map becomes a string extra, so the
                                // call dialog receives the order id, title, alert and any other
                                // keys.
                                for (Map.Entry<String, String> entry : orderDetails.entrySet()) {
                                    intent.putExtra(entry.getKey(), entry.getValue());
                                }
                                orderIntent = PendingIntent.getActivity(context, contentIntentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                break;
                            case ORDER_DELIVERY_FEEDBACK:
                            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                                // Feedback notifications become ongoing, and stay until cancelled
                                // in code, only when the order has sticky enabled.
                                if (order.isStickyEnabled()) {
                                    builder.setAutoCancel(false);
                                    builder.setOngoing(true);
                                }
                                break;
                        }

                        // Stay silent when this sub type should not alert.
                        if (!shouldAlert(order, subType)) {
                            builder.setDefaults(0);
                        }

                        // Update order subtype.
                        order.setSubType(subType);
                        order.refresh();

                    }

                    // Set the content intent.
                    builder.setContentIntent(orderIntent);
                    // Set the delete intent
                    if (deleteIntent != null) {
                        builder.setDeleteIntent(deleteIntent);
                    }
                }
                break;
        }
        return builder;
    }

    /**
     * Opens MainActivity in MY_ORDERS mode with the order id as an extra; the flags clear the
     * existing task, and the random request code keeps intents for different orders from sharing
     * extras.
     */
    private static PendingIntent createOrderPendingIntent(Context context, String orderId) {
        int contentIntentRequestCode = new Random().nextInt();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent orderIntent = PendingIntent.getActivity(context, contentIntentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return orderIntent;
    }

    /**
     * Alerts only when the sub type has changed and is not one of five quiet sub types. For
     * example, PLACED after ADDED alerts, DISPATCHED repeated does not alert, and SCHEDULED after
     * PLACED does not alert.
     */
    private static boolean shouldAlert(Order order, NotificationSubType subType) {
        boolean shouldAlert = false;
        if (!subType.equals(order.getSubType())) {
            switch (subType) {
                case ADDED:
                case ORDER_CONFIRMATION_TAKING_TIME:
                case SENDING_FEEDBACK:
                case NOT_DELIVERED:
                case SCHEDULED:
                    break;
                default:
                    shouldAlert = true;
                    break;
            }
        }
        return shouldAlert;
    }

    /**
     * Builds a broadcast to OnNotificationCancelReceiver carrying the order's reference id under
     * "order_id". The request code is the order's notification id and the flags are 0, so a second
     * call with the same action and type returns the existing PendingIntent with its first extras.
     */
    public static PendingIntent createCancelIntent(Context context, Order order, String action, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order.getReferenceId());

        Intent notificationIntent = new Intent(context, OnNotificationCancelReceiver.class);
        notificationIntent.putExtras(bundle);
        notificationIntent.setAction(action);
        notificationIntent.setType(type);

        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, order.getNotificationId(), notificationIntent, 0);

        return cancelIntent;
    }

    /**
     * DEFAULT gives the generic notification and custom layouts; ORDERS gives the order-specific
     * intents and views.
     */
    public static enum NotificationType {
        DEFAULT,
        ORDERS,
    }

    /**
     * Sub types are stored on Order through setSubType, and shouldAlert compares against them to
     * decide whether a repeat push makes noise.
     */
    public static enum NotificationSubType {

        // Universal subtypes
        NONE,

        // Order sub types
        ADDED,
        ORDER_CONFIRMATION_TAKING_TIME,
        PLACED,
        CANCELLED, // The order is cancelled
        ORDER_DELIVERY_FEEDBACK,
        ORDER_DELIVERY_FEEDBACK_FOLLOW_UP,
        USER_DELIVERED,
        NOT_DELIVERED,
        DING,
        SENDING_FEEDBACK,
        SCHEDULED, // The order is scheduled
        DISPATCHED,
        MARKED_DELIVERED_BY_3PL;

        /**
         * Matches the name case-insensitively against the constant names, so "placed" gives
         * PLACED; returns null for null or unknown names, so callers must handle a null result.
         */
        public static NotificationSubType fromName(String notificationSubtype) {
            if (notificationSubtype != null) {
                for (NotificationSubType type : values()) {
                    if (notificationSubtype.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }

            return null;
        }
    }
}
