package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.payCash;
import static com.dorveza.dravevan.Journey.push;
import static com.dorveza.dravevan.Journey.requests;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.order.ShareDeliveryFeedbackActivity;
import com.dorveza.dravevan.order.ShareDeliveryResultActivity;
import com.helpshift.support.Support;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * My Orders with the stand-in's orders of the seed's user (Asha, signed in through the login
 * screens): the ongoing order's timeline and notification follow the stand-in's status, its
 * restaurant is called from the order's menu, the past order shows its items and bill, an order
 * still waiting for its restaurant is cancelled from the timeline, or refused from the
 * notification's button once it is on its way, and the order_feedback push records the answer
 * and opens the share screen; back from calling the restaurant the app asks whether the call got
 * through; the order_experience push of a delivered order brings its questions to the past orders,
 * whose answers go again on leaving My Orders when their upload failed;
 * a placed order during the festival campaign offers the wish to Santa. A tall screen keeps all the orders of the seed in the list.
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
        TextView call = orderMenu(screen, "Green Leaf").findViewById(R.id.btn_item_edit);
        assertEquals("Call Restaurant", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08040000002", dial.getDataString());

        // and opens the support chat about the order
        int chats = Support.conversations.size();
        orderMenu(screen, "Green Leaf").findViewById(R.id.btn_item_delete).performClick();
        idle();
        assertEquals(chats + 1, Support.conversations.size());
        assertEquals("DV0902", ((Map<?, ?>) Support.conversations.get(chats).config.get("hs-custom-metadata")).get("Order Id"));
    }

    @Test
    public void statusPushWithoutATimeShowsOnTheTimeline() throws Exception {
        MainActivity main = myOrders();
        // the order goes out; its push carries no created_at
        JSONObject dispatched = orderPush("order_status_change", "On the way", "Green Leaf has sent your order out")
                .put("order_status", "DISPATCHED");
        dispatched.remove("created_at");
        push("user_u1_order", dispatched);
        View screen = main.findViewById(R.id.content_main);
        waitFor(() -> texts(screen).contains("Green Leaf has sent your order out"));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("Green Leaf has received your order",
                "Green Leaf has sent your order out")));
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
        installShareApp();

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
        Intent shared = shareThroughTheFirstApp(shadowOf(result).getNextStartedActivity());
        assertEquals("My order from Green Leaf came right on time https://www.dravevan.example/app", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromCallingTheRestaurantTheAppAsksWhetherTheCallGotThrough() throws Exception {
        MainActivity main = myOrders();
        orderMenu(main.findViewById(R.id.content_main), "Green Leaf").findViewById(R.id.btn_item_edit).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

        // the dialer in front, then the app again: the order's notification asks about the call
        leaveAndReturn();
        Notification ding = notification("Did you reach the restaurant?");
        assertNotNull(ding);
        ding.contentIntent.send();
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(OrderRestaurantCallDialogActivity.class, opened).setup().get();
        assertEquals("Tell us if you got through to the restaurant about your order.",
                ((TextView) dialog.findViewById(R.id.tv_notification_description)).getText().toString());
        dialog.findViewById(R.id.btn_left).performClick();
        waitFor(dialog::isFinishing);
        assertEquals("Sorry about that. We will look into it.", toast());
        JSONObject kept = backend().orderFeedback().get(0);
        assertEquals("CALL_RESPONSE", kept.getString("kind"));
        assertEquals("DV0902", kept.getString("order_id"));
        assertEquals("NO", kept.getString("restaurant_call"));

        // asked once per order
        leaveAndReturn();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        orderMenu(main.findViewById(R.id.content_main), "Green Leaf").findViewById(R.id.btn_item_edit).performClick();
        leaveAndReturn();
        assertNull(notification("Did you reach the restaurant?"));
    }

    @Test
    public void experiencePushOfADeliveredOrderBringsItsQuestionsToPastOrders() throws Exception {
        MainActivity main = myOrders();
        View screen = deliveredOrderQuestions(main);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("Bad", "Okay", "Great")));
        shown(screen, "Great").performClick();
        shown(screen, "Submit").performClick();
        waitFor(() -> !backend().orderFeedback().isEmpty());
        JSONObject answer = backend().orderFeedback().get(0);
        assertEquals("ANSWER", answer.getString("kind"));
        assertEquals("DV0902_q1", answer.getString("id"));
        assertEquals("q1_o3", answer.getString("response_id"));
        idle();
        assertNull(shown(screen, "How was the food?"));
    }

    @Test
    public void answersWhoseUploadFailedAreSentAgainOnLeavingMyOrders() throws Exception {
        MainActivity main = myOrders();
        View screen = deliveredOrderQuestions(main);
        // the stand-in refuses the first upload of the answers
        backend().failNext("/restaurant/api/v1/restaurants/responses", 503, "", "");
        shown(screen, "Great").performClick();
        shown(screen, "Submit").performClick();
        waitFor(() -> requests("/restaurant/api/v1/restaurants/responses") == 1);
        Thread.sleep(500);
        idle();
        assertTrue(backend().orderFeedback().isEmpty());

        // leaving My Orders sends the answer again
        drawer(main, "Notifications");
        waitFor(() -> !backend().orderFeedback().isEmpty());
        assertEquals("q1_o3", backend().orderFeedback().get(0).getString("response_id"));
    }

    @Test
    public void aPlacedOrderDuringTheFestivalCampaignOffersTheWishToSanta() throws Exception {
        MainActivity main = startAt("Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        // the stand-in starts the campaign; a sync push brings the setting
        backend().setSetting("festival_campaign", true);
        push("user_nil", new JSONObject().put("collapse_key", "perform_sync").put("is_trigger", false));
        // the device plays the tune of a new order
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.christmas_tune),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        installShareApp();
        placeCashOrder(main);

        View wish = main.findViewById(R.id.btn_wish);
        assertTrue(wish.isShown());
        wish.performClick();
        idle();
        Dialog santa = ShadowDialog.getLatestDialog();
        ((EditText) santa.findViewById(R.id.et_wish)).setText("A red bicycle");
        santa.findViewById(R.id.btn_send_wish).performClick();
        waitFor(() -> !backend().wishes().isEmpty());
        JSONObject kept = backend().wishes().get(0);
        assertEquals(backend().placedOrders("u1").get(0).getString("order_id"), kept.getString("order_id"));
        assertEquals("A red bicycle", kept.getString("wish_text"));
        assertEquals("christmas", kept.getString("event_name"));

        // the wish is shown to share, and the button goes
        waitFor(() -> ShadowDialog.getLatestDialog() != santa);
        Dialog myWish = ShadowDialog.getLatestDialog();
        assertEquals("A red bicycle", ((TextView) myWish.findViewById(R.id.tv_user_wish)).getText().toString());
        assertFalse(wish.isShown());
        myWish.findViewById(R.id.btn_share).performClick();
        idle();
        Intent shared = shareThroughTheFirstApp(nextStarted(main, ShareDeliveryFeedbackActivity.class));
        assertEquals("I made a Christmas wish with DraveVan! http://m.onelink.me/SHARE_LINK_ID", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Signed in as the seed's user, the drawer's My Orders with the ongoing orders loaded. */
    private static MainActivity myOrders() {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "My Orders");
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Wrap Street has not confirmed your order yet"));
        return main;
    }

    /** Green Leaf's order delivered and its experience pushed; My Orders again until the past orders ask its question. */
    private static View deliveredOrderQuestions(MainActivity main) throws Exception {
        for (int step = 0; step < 3; step++) {
            backend().advanceOrder("DV0902");
        }
        push("user_u1_order", orderPush("order_status_change", "Delivered", "Enjoy your meal").put("order_status", "DELIVERED"));
        push("user_u1_order", orderPush("order_experience", "How was Green Leaf?", "Tell us about your meal"));
        waitFor(() -> backend().requests.stream().anyMatch(r -> r.contains(" /restaurant/api/v1/restaurants/questions")));
        View screen = main.findViewById(R.id.content_main);
        for (int i = 0; i < 20 && shown(screen, "How was the food?") == null; i++) {
            drawer(main, "Notifications");
            drawer(main, "My Orders");
            findText(screen, "PAST ORDERS").performClick();
            waitFor(() -> shown(screen, "Pizza Piazza") != null);
        }
        return screen;
    }

    /** From the home page of Koramangala: Paneer Tikka from Spice Route, paid in cash; returns on My Orders. */
    private static void placeCashOrder(MainActivity main) {
        drawer(main, "Home");
        openRestaurant(main, "Spice Route");
        addToCart(main, "Paneer Tikka");
        checkout(main);
        payCash(main);
        idle();
    }

    /** The options menu of the order from this restaurant, opened from its header. */
    private static View orderMenu(View screen, String restaurant) {
        View header = findText(screen, restaurant);
        while (header.findViewById(R.id.iv_order_options) == null) {
            header = (View) header.getParent();
        }
        header.findViewById(R.id.iv_order_options).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A push about the seed's order DV0902, as the stand-in's order updates are pushed. */
    private static JSONObject orderPush(String collapseKey, String title, String alert) throws Exception {
        return new JSONObject().put("collapse_key", collapseKey).put("id", "ev-" + collapseKey).put("order_id", "DV0902").put("title", title)
                .put("alert", alert).put("created_at", System.currentTimeMillis() / 1000);
    }

    /** The next activity this one started of the given class, passing over others started before it. */
    private static Intent nextStarted(Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent() != null ? next.getComponent().getClassName() : null)) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("not started: " + type.getSimpleName(), next);
        return next;
    }

    /** A share app on the device (WhatsApp). */
    private static void installShareApp() {
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsApp.activityInfo.nonLocalizedLabel = "WhatsApp";
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), whatsApp);
    }

    /** The share screen for this intent: its first app picked, the share sent to it. */
    private static Intent shareThroughTheFirstApp(Intent intent) {
        Activity share = Robolectric.buildActivity(ShareDeliveryFeedbackActivity.class, intent).setup().get();
        GridView apps = share.findViewById(R.id.gv_refferal);
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        shadowOf(apps).performItemClick(0);
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent shared = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        return shared;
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
