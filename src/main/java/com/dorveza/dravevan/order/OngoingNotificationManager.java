/*
 * Sets and clears the AlarmManager broadcasts that drive OnNotificationUpdateReceiver. Alarms are
 * keyed by requestId together with the intent type. scheduleUpdate uses type orderUpdate and
 * replaces any pending alarm for the same id, while scheduleEventNotification uses the event's
 * type. cancelUpdate rebuilds the orderUpdate intent, so it matches only the alarm set by
 * scheduleUpdate.
 */
package com.dorveza.dravevan.order;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.Calendar;

public class OngoingNotificationManager {

    /**
     * Cancels the pending order update alarm for the given request id.
     */

    public static void cancelUpdate(Context context, int requestId) {
        AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Extras are ignored when pending intents are matched, so the component, type and
        // requestId here are enough to find the alarm.
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        intent.setType("orderUpdate");
        alarm.cancel(PendingIntent
                .getBroadcast(context, requestId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void scheduleUpdate(Context context, long delay, String orderId, int requestId) {
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("requestId", requestId);
        intent.setType("orderUpdate");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be batched and delayed, so setExact keeps the one-minute updates
        // on time; older versions already fire set alarms exactly.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT))
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()
                    + delay, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()
                    + delay, pendingIntent);
    }

    public static void scheduleEventNotification(Context context, OrderStatusEvents event, String orderId, int requestId) {
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("requestId", requestId);
        // The event type becomes the intent type, which the receiver compares against
        // ORDER_CONFIRMATION_TAKING_TIME.
        intent.setType(event.getEventType().toString());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestId, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The configured delay is multiplied by 1000, so it is read as seconds; for example, 90
        // fires 90000 ms from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
                + (SettingsManager.getInstance().getConfirmationTakingDelay() * 1000), pendingIntent);
    }
}
