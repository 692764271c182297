package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.completeSignIn;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.push;
import static com.dorveza.dravevan.Journey.requests;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.parse.ParseHelper;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notifications, pushes and deep links: the inbox and its drawer badge, the pushes as the Parse
 * library delivers them (the notification each shows and the screen it opens), and the VIEW intents
 * the manifest routes to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The push channel of the seed's user u1, signed in by the tests that use it.
     */
    private static final String USER_CHANNEL = "user_u1";

    @Test
    public void inboxListsPushedNotificationsAndMarksThemRead() throws Exception {
        MainActivity main = start();
        // the popups seeded on a first run have ended: none is offered
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; dismissed ones stay in the shadow's list.
            assertFalse(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("LET'S DO IT"));
        }
        // No unread notification yet, so the badge is hidden.
        assertEquals("", badge(main));

        // show_in_app keeps the push for the inbox, so the badge counts it.
        push("user_nil", alert("weekend_offer", "Weekend feast", "20% off on all biryanis").put("show_in_app", true));
        assertEquals("1", badge(main));

        drawer(main, "Notifications");
        View inbox = main.findViewById(R.id.content_main);
        waitFor(() -> texts(inbox).contains("Weekend feast"));
        assertTrue(texts(inbox).contains("20% off on all biryanis"));
        assertFalse(texts(inbox).contains("Introducing Chat"));
        // shown, so read: the badge goes
        assertEquals("", badge(main));
    }

    @Test
    public void pushesShowNotificationsThatOpenTheirScreens() throws Exception {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        String orderId = "DV0902"; // the seed's placed order of this user, at Green Leaf
        drawer(main, "My Orders");
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Green Leaf"));

        // a collapse_key the code doesn't know: a plain notification, which opens the inbox
        push(USER_CHANNEL, alert("weekend_offer", "Weekend feast", "20% off on all biryanis"));
        // tap requires exactly one notification and clears it, so each push here is checked on its
        // own.
        assertTrue(tap() instanceof MyNotificationsFragment);

        // wallet money: the wallet is fetched again, and the notification opens the wallet
        int balances = requests("/user/api/v1/dravevan_money/balance");
        push(USER_CHANNEL, alert("dravevan_money", "Cashback credited", "Rs.50 added to your wallet"));
        waitFor(() -> requests("/user/api/v1/dravevan_money/balance") > balances);
        assertTrue(tap() instanceof DraveVanWalletFragment);

        // the delivery of the stored order reaches the order handler, which stops the alarm that
        // keeps the order's notification up to date (the open My Orders screen set it)
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // My Orders sets the alarm in the background, so the wait comes first.
        waitFor(() -> alarmedOrders(alarms).contains(orderId));
        // Three steps take the placed order to delivered, so the backend agrees with the DELIVERED
        // push.
        for (int step = 0; step < 3; step++) {
            backend().advanceOrder(orderId);
        }
        push(USER_CHANNEL, alert("order_status_change", "Order delivered", "Enjoy your meal")
                .put("id", "ev-delivered").put("order_id", orderId).put("order_status", "DELIVERED"));
        assertFalse(alarmedOrders(alarms).contains(orderId));

        // the order's experience update opens My Orders at that order
        push(USER_CHANNEL, alert("order_experience", "How was Spice Route?", "Tell us about your meal").put("order_id", orderId));
        Fragment orders = tap();
        assertTrue(orders instanceof MyOrdersFragment);
        // The order's id reaches the screen in its arguments.
        assertEquals(orderId, orders.getArguments().getString("order_id"));

        // a push carrying a deep link opens the link's screen
        push(USER_CHANNEL, alert("free_meal", "Free meal", "Invite a friend").put("deep_link_data", "dravevan://referral"));
        assertTrue(tap() instanceof ReferralsFragment);
    }

    @Test
    public void servicePushesDoTheirWork() throws Exception {
        MainActivity main = start();

        // sync: the settings are fetched again
        int syncs = requests("/user/api/v1/settings");
        // is_trigger set: the sync runs as soon as the push arrives.
        push("user_nil", new JSONObject().put("collapse_key", "perform_sync").put("is_trigger", true));
        waitFor(() -> requests("/user/api/v1/settings") > syncs);

        // channel_subscribe: the installation listens on the channel
        push("user_nil", new JSONObject().put("collapse_key", "channel_subscribe").put("channel_name", "locality_koramangala"));
        // The subscribed channels can be null before any subscription, hence the check.
        waitFor(() -> ParseHelper.getSubscribedChannels() != null && ParseHelper.getSubscribedChannels().contains("locality_koramangala"));

        // an image push: the picture is fetched from its URL and the notification shown
        push("user_nil", alert("weekend_offer", "Weekend feast", "20% off on all biryanis")
                .put("notification_type", "IMAGE").put("image_url", System.getProperty(backend.Backend.SETTING) + "/images/feast.png"));
        // Exactly one: the earlier pushes of this test show no notification.
        waitFor(() -> notifications().size() == 1);
        assertTrue(requests("/images/feast.png") > 0);

        // a refund: kept for the inbox, the badge counts it
        push("user_nil", alert("dravevan_payment_refund", "Refund", "Rs.281 is back in your wallet"));
        assertEquals("1", badge(main));
        // The refund's notification joins the image's one.
        assertEquals(2, notifications().size());

        // clear_notification with no known order clears every notification
        push("user_nil", new JSONObject().put("collapse_key", "clear_notification"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        start();
        // Each open builds a fresh MainActivity for its link.
        assertTrue(open("dravevan://myorders").getCurrentFragment() instanceof MyOrdersFragment);
        assertTrue(open("https://www.dravevan.example/app/tomoney").getCurrentFragment() instanceof DraveVanWalletFragment);
        assertTrue(open("dravevan://notifications").getCurrentFragment() instanceof MyNotificationsFragment);
        assertTrue(open("dravevan://referral").getCurrentFragment() instanceof ReferralsFragment);
        assertTrue(open("dravevan://dishes").getCurrentFragment() instanceof HomePageFragment);
        assertTrue(open("dravevan://restaurants").getCurrentFragment() instanceof HomePageFragment);
        Fragment menu = open("dravevan://restaurants?id=r1").getCurrentFragment();
        assertTrue(menu instanceof MenuParentFragment);
        // The whole link, query included, is passed to the menu.
        assertEquals("dravevan://restaurants?id=r1", menu.getArguments().getString("uri"));
        assertTrue(open("dravevan://promotion?promotionId=p1&promotionName=Biryani%20week&promotionType=MULTIPLE_RESTAURANT"
                + "&restaurantIdList=r1&restaurantIdList=r2&localityId=loc_koramangala").getCurrentFragment()
                instanceof PromotionBrowseRestaurantFragment);
        // a path the code doesn't know: nothing opens over the home page
        assertTrue(open("dravevan://rewards").getCurrentFragment() instanceof HomePageFragment);
        MainActivity store = open("dravevan://download");
        // The download link leaves the app: the store's page is started for the app's id.
        assertEquals("https://play.google.com/store/apps/details?id=com.dorveza.dravevan",
                shadowOf(store).getNextStartedActivity().getDataString());

        // the profile asks a signed-out user to sign in first
        MainActivity login = open("dravevan://profile");
        assertTrue(login.getCurrentFragment() instanceof LoginFragment);
        completeSignIn(login, "Asha Rao", "9876543210", "asha@example.com");
        // Once signed in, the same link opens the profile itself.
        assertTrue(open("dravevan://profile").getCurrentFragment() instanceof MyProfileFragment);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JSONObject alert(String collapseKey, String title, String alert) throws Exception {
        // created_at in whole seconds since the epoch.
        return new JSONObject().put("collapse_key", collapseKey).put("title", title).put("alert", alert)
                .put("created_at", System.currentTimeMillis() / 1000);
    }

    private static List<android.app.Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the one notification shown, which goes; the screen that the activity it starts shows. */
    private static Fragment tap() throws Exception {
        List<android.app.Notification> shown = notifications();
        assertEquals(1, shown.size());
        // Sending the content intent does what a tap does; cancelAll removes the notification, so
        // the next tap sees only the next push's one.
        shown.get(0).contentIntent.send();
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // The started intent is built into a new MainActivity, and setup runs its whole lifecycle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle();
        return main.getCurrentFragment();
    }

    /** A VIEW intent for the link, as a browser sends it: the activity the manifest routes it to, started. */
    private static MainActivity open(String link) {
        // BROWSABLE is added as a browser adds it, so the manifest's filter has to accept the link
        // as it would from a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        // The link must be routed to MainActivity by the manifest, not only handled once there.
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view.setClassName(app(), target.activityInfo.name)).setup().get();
        idle();
        return main;
    }

    /** The unread count on the drawer's Notifications row, "" while it is hidden. */
    private static String badge(MainActivity main) {
        main.openDrawer();
        idle();
        // The drawer's list creates its rows only on layout; 480 x 800 leaves room for all of
        // them.
        Screens.layout(main.getWindow().getDecorView(), 480, 800);
        ViewGroup rows = main.findViewById(R.id.lv_navigation_drawer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findText(rows.getChildAt(i), "Notifications") != null) {
                TextView count = rows.getChildAt(i).findViewById(R.id.tv_drawer_count);
                // Closed without animation, so the next step starts with the drawer shut.
                main.drawerLayout.closeDrawer(GravityCompat.START, false);
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        throw new AssertionError("no Notifications row");
    }

    /** The orders whose notification an alarm keeps up to date. */
    private static List<String> alarmedOrders(AlarmManager alarms) {
        List<String> orders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Each alarm's PendingIntent carries its order as the orderId extra.
            orders.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("orderId"));
        }
        return orders;
    }
}
