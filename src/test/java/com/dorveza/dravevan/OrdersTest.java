package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.order.ShareDeliveryFeedbackActivity;
import com.dorveza.dravevan.order.ShareDeliveryResultActivity;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * My Orders with the stand-in's orders of the seed's user (Asha, signed in through the login
 * screens): the ongoing order's timeline and notification follow the stand-in's status, its
 * restaurant is called from the order's menu, the past order shows its items and bill, an order
 * still waiting for its restaurant is cancelled from the timeline, or refused from the
 * notification's button once it is on its way, and the order_feedback push records the answer
 * and opens the share screen. A tall screen keeps all the orders of the seed in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest {

    @Test
    public void ongoingOrderFollowsTheStandIn() throws Exception {
        MainActivity main = myOrders();
        View screen = main.findViewById(R.id.content_main);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Green Leaf", "Order placed", "Green Leaf has received your order",
                "12, 4th Cross, 5th Block, Koramangala, Bengaluru", "South Indian Thali + 1 Item", "₹408")));

        // the restaurant confirms and sends the order out; the minute's poll brings it to the timeline
        backend().advanceOrder("DV0902");
        backend().advanceOrder("DV0902");
        pollUntilShown(screen, "Your order from Green Leaf is on its way");

        // the update alarm posts the order's notification with its latest step
        fireAlarms();
        assertNotNull(notification("On the way"));

        // the order's menu calls the restaurant
        View header = findText(screen, "Green Leaf");
        while (header.findViewById(R.id.iv_order_options) == null) {
            header = (View) header.getParent();
        }
        header.findViewById(R.id.iv_order_options).performClick();
        idle();
        TextView call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_item_edit);
        assertEquals("Call Restaurant", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08040000002", dial.getDataString());
    }

    @Test
    public void pastOrderShowsItsItemsAndBill() {
        MainActivity main = myOrders();
        View screen = main.findViewById(R.id.content_main);
        findText(screen, "PAST ORDERS").performClick();
        idle();
        View past = findText(screen, "Pizza Piazza");
        while (!(past instanceof FloatingGroupExpandableListView)) {
            past = (View) past.getParent();
        }
        View list = past;
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Pizza Piazza", "Penne Arrabbiata", "₹303")));

        ((View) shown(list, "Show Items").getParent()).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Sub Total", "₹260", "Taxes", "₹13",
                "Packing Charges", "₹30", "Total", "Hide Items")));
    }

    @Test
    public void orderWaitingForItsRestaurantIsCancelledFromTheTimeline() {
        MainActivity main = myOrders();
        View screen = main.findViewById(R.id.content_main);

        waitFor(() -> shown(screen, "Cancel Order") != null);
        shown(screen, "Cancel Order").performClick();
        Activity dialog = Robolectric.buildActivity(OrderCancelDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Do you want to cancel this order?", ((TextView) dialog.findViewById(R.id.question_title)).getText().toString());
        dialog.findViewById(R.id.btn_left).performClick();
        waitFor(dialog::isFinishing);

        assertEquals("CANCELLED", backend().orderStatus("DV0903"));
        assertEquals("Your order is cancelled.", toast());
        waitFor(() -> texts(screen).contains("Your order from Wrap Street has been cancelled."));
    }

    @Test
    public void cancelFromTheNotificationIsRefusedOnceTheOrderIsOnItsWay() throws Exception {
        myOrders();
        // the update alarm posts the waiting order's notification, with its cancel button
        fireAlarms();
        Notification waiting = notification("Taking longer than usual");
        assertNotNull(waiting);
        Application app = RuntimeEnvironment.getApplication();
        View expanded = waiting.bigContentView.apply(app, new FrameLayout(app));
        TextView cancel = expanded.findViewById(R.id.btn_place_order);
        assertEquals("Cancel Order", cancel.getText().toString());
        cancel.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderCancelDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(OrderCancelDialogActivity.class, next).setup().get();

        // meanwhile the restaurant confirms and sends it out: the stand-in refuses to cancel
        backend().advanceOrder("DV0903");
        backend().advanceOrder("DV0903");
        dialog.findViewById(R.id.btn_left).performClick();
        waitFor(dialog::isFinishing);
        assertEquals("Your order is already on its way and can't be cancelled", toast());
        assertEquals("DISPATCHED", backend().orderStatus("DV0903"));
    }

    @Test
    public void orderFeedbackPushRecordsTheAnswerAndOpensTheShareScreen() throws Exception {
        myOrders();
        Application app = RuntimeEnvironment.getApplication();
        // a share app on the device
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsApp.activityInfo.nonLocalizedLabel = "WhatsApp";
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), whatsApp);

        // Parse delivers the opened order_feedback push
        JSONObject push = new JSONObject().put("collapse_key", "order_feedback").put("order_id", "DV0902")
                .put("title", "Delivered?").put("alert", "Did your order from Green Leaf arrive on time?")
                .put("created_at", System.currentTimeMillis() / 1000);
        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", push.toString()).putExtra("com.parse.Channel", "user_u1_order_feedback"));
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFeedbackDialogActivity.class.getName(), opened.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(OrderFeedbackDialogActivity.class, opened).setup().get();
        assertEquals("Did your order from Green Leaf arrive on time?", ((TextView) dialog.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals("South Indian Thali + 1 Item", ((TextView) dialog.findViewById(R.id.tv_order_items_text)).getText().toString());

        dialog.findViewById(R.id.tv_on_time).performClick();
        waitFor(() -> !backend().orderFeedback().isEmpty());
        JSONObject kept = backend().orderFeedback().get(0);
        assertEquals("DV0902", kept.getString("order_id"));
        assertEquals("ON_TIME", kept.getString("value"));

        // the answer's share_params open the share screen; the share goes to the app picked there
        waitFor(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        Activity result = Robolectric.buildActivity(ShareDeliveryResultActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
        Activity share = Robolectric.buildActivity(ShareDeliveryFeedbackActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        GridView apps = share.findViewById(R.id.gv_refferal);
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        shadowOf(apps).performItemClick(0);
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent shared = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("My order from Green Leaf came right on time https://www.dravevan.example/app", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Signed in as the seed's user, the drawer's My Orders with the ongoing orders loaded. */
    private static MainActivity myOrders() {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "My Orders");
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Wrap Street has not confirmed your order yet"));
        return main;
    }

    /**
     * Lets the screen's minute polls run until the text shows: a step the stand-in stamped a
     * moment ahead of the app's clock shows at the next poll.
     */
    private static void pollUntilShown(View screen, String text) throws InterruptedException {
        for (int i = 0; i < 10 && !texts(screen).contains(text); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
            Thread.sleep(1000);
            waitFor(() -> true);
        }
        assertTrue(texts(screen).toString(), texts(screen).contains(text));
    }

    /** The host's alarm manager fires the alarms that are set. */
    private static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        idle();
    }

    /** The posted notification with this title, or null. */
    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return posted;
            }
        }
        return null;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The shown TextView with this text. */
    private static TextView shown(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
