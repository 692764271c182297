package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.payment.PaymentFragment;
import com.dorveza.dravevan.payment.RetryPaymentFragment;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The steps that the area tests share: start from SplashActivity with the stand-in at its seed, pick a
 * locality, open a drawer row, and wait while background work (loaders, HTTP) finishes.
 */
final class Journey {
    private Journey() {}

    /** The MainActivity that start() built, to pause and resume it as the host would. */
    private static ActivityController<MainActivity> mainController;
    /** The activities of the running test, which finish() ends. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** The stand-in, back at its seed. */
    static Backend backend() {
        return Backend.instance();
    }

    /** SplashActivity to MainActivity on a first run (location granted); the first-run dialogs are still up. */
    static MainActivity start() {
        Backend.instance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splashController);
        SplashActivity splash = splashController.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // in front, the activity's window has the focus (text fields, drop-downs)
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        started.add(mainController);
        MainActivity main = mainController.get();
        idle();
        return main;
    }

    /** The user leaves the app for a moment and comes back: MainActivity pauses and resumes. */
    static void leaveAndReturn() {
        mainController.pause().stop().restart().start().resume();
        idle();
    }

    /** The host rebuilds MainActivity from its saved state, as after a rotation. */
    static MainActivity recreate() {
        mainController.recreate();
        idle();
        return mainController.get();
    }

    /**
     * The end of a test (TestApplication.afterTest): its activities are destroyed, so that loaders and
     * calls still running drop their results instead of delivering them into the next test.
     */
    static void finish() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Declines the location settings dialog and opens the locality search from the home page. */
    static void openLocalitySearch(MainActivity main) {
        Dialog settings = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserPermissionDialog && dialog.isShowing()) {
                settings = dialog;
            }
        }
        assertNotNull(settings);
        settings.findViewById(R.id.btn_permission_negative).performClick();
        idle();
        main.findViewById(R.id.btn_error_hollow).performClick();
        idle();
    }

    /** Types the name into the locality search. */
    static void typeLocality(MainActivity main, String name) {
        find(main.findViewById(R.id.locality_search_bar), EditText.class).setText(name);
    }

    /** Start, locality search, the first locality for the name: the home page shows its tabs. */
    static MainActivity startAt(String locality) {
        return pickLocality(start(), locality);
    }

    /** The first locality for the name, from the start's home page: the home page shows its tabs. */
    static MainActivity pickLocality(MainActivity main, String locality) {
        openLocalitySearch(main);
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, locality);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Dishes"));
        return main;
    }

    /** Taps the restaurant of this name in the home page's restaurant list and waits for its menu. */
    static void openRestaurant(MainActivity main, String name) {
        ListView list = main.findViewById(R.id.lv_restaurant);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Restaurant && name.equals(((Restaurant) row).getName())) {
                shadowOf(list).performItemClick(i);
                waitFor(() -> main.findViewById(R.id.menu_content_frame) != null
                        && main.findViewById(R.id.ib_item_add) != null);
                return;
            }
        }
        throw new AssertionError("no restaurant " + name);
    }

    /**
     * Taps "+" on the menu row of this item (one without sizes or choices): the cart panel lists it,
     * ready for its Next (R.id.subtotal_proceed).
     */
    static void addToCart(MainActivity main, String item) {
        View row = findText(main.findViewById(R.id.menu_content_frame), item);
        assertNotNull("no menu item " + item, row);
        while (row.findViewById(R.id.ib_item_add) == null) {
            row = (View) row.getParent();
        }
        View add = row.findViewById(R.id.ib_item_add);
        assertTrue("item not orderable: " + item, add.isShown());
        add.performClick();
        idle();
        assertNotNull(findText(main.findViewById(R.id.cart_items_listview), item));
    }

    /** From the start in Koramangala, signed in as this user: a Paneer Tikka from Spice Route in the cart. */
    static MainActivity paneerTikkaInCart(String name, String phone, String email) {
        MainActivity main = startAt("Kora");
        signIn(main, name, phone, email);
        drawer(main, "Home");
        openRestaurant(main, "Spice Route");
        addToCart(main, "Paneer Tikka");
        return main;
    }

    /**
     * From a filled cart to the payment page: the cart panel's Next, the first saved address (the
     * stand-in's delivery options come under it), Proceed; returns once the stand-in's bill is shown.
     */
    static void checkout(MainActivity main) {
        main.findViewById(R.id.subtotal_proceed).performClick();
        waitFor(() -> main.findViewById(R.id.lv_addresses) != null
                && ((ListView) main.findViewById(R.id.lv_addresses)).getCount() > 1);
        ListView addresses = main.findViewById(R.id.lv_addresses);
        shadowOf(addresses).performItemClick(addresses.getHeaderViewsCount());
        waitFor(() -> main.findViewById(R.id.btn_proceed).isEnabled());
        main.findViewById(R.id.btn_proceed).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof PaymentFragment
                && !main.findViewById(R.id.invoice_loading).isShown());
    }

    /** On the payment page: the CASH tab and Place Order; returns on My Orders. */
    static void payCash(MainActivity main) {
        findText(main.findViewById(R.id.payment_mode_tab_indicator), "CASH").performClick();
        idle();
        main.findViewById(R.id.place_order_label).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof MyOrdersFragment);
    }

    /** The number of requests the stand-in took for this path. */
    static int requests(String path) {
        int count = 0;
        for (String request : backend().requests) {
            if (request.contains(" " + path)) {
                count++;
            }
        }
        return count;
    }

    /** The text of the app's latest toast (its own layout). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Taps the home page tab with this title (Restaurants, Dishes, Homemade). */
    static void tab(MainActivity main, String title) {
        GridView tabs = main.findViewById(R.id.gv_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (findText(tabs.getChildAt(i), title) != null) {
                shadowOf(tabs).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Opens the drawer row with this title (or shown title: the Profile row shows Sign In while signed out). */
    static void drawer(MainActivity main, String title) {
        ListView rows = main.findViewById(R.id.lv_navigation_drawer);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof NavigationDrawerFragment.NavigationResource
                    && (title.equals(((NavigationDrawerFragment.NavigationResource) row).getTitle())
                    || title.equals(drawerTitle(main, i)))) {
                shadowOf(rows).performItemClick(i);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The title the drawer shows on this row. */
    static String drawerTitle(MainActivity main, int position) {
        ListView rows = main.findViewById(R.id.lv_navigation_drawer);
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.drawer_item_text)).getText().toString();
    }

    /**
     * Signs in from the drawer's Sign In row: contact details, Login, and the code of the stand-in's SMS
     * delivered as an SMS_RECEIVED broadcast; returns once the session has started and the login screens
     * have handed on (the drawer's listener shows the profile).
     */
    static void signIn(MainActivity main, String name, String phone, String email) {
        drawer(main, "Sign In");
        completeSignIn(main, name, phone, email);
    }

    /** The same steps on a sign-in screen that another door (checkout, wallet...) has opened. */
    static void completeSignIn(MainActivity main, String name, String phone, String email) {
        submitContactDetails(main, name, phone, email);
        waitFor(() -> main.findViewById(R.id.confirmation_code) != null && backend().lastCode(phone) != null);
        receiveSms(backend().smsOutbox.get(backend().smsOutbox.size() - 1));
        waitFor(() -> SessionManager.getInstance().hasSessionToken()
                && !(main.getCurrentFragment() instanceof LoginFragment));
        idle();
    }

    /** Fills the contact details form (T&C ticked) and submits it from the action bar. */
    static void submitContactDetails(MainActivity main, String name, String phone, String email) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        waitFor(() -> main.findViewById(R.id.login_name_input) != null);
        ((EditText) main.findViewById(R.id.login_name_input)).setText(name);
        ((EditText) main.findViewById(R.id.login_phone_input)).setText(phone);
        ((EditText) main.findViewById(R.id.login_email_input)).setText(email);
        ((CheckBox) main.findViewById(R.id.tnc_checkbox)).setChecked(true);
        main.findViewById(R.id.btn_action_bar).performClick();
        idle();
    }

    /** The host delivers this SMS from the stand-in's outbox to the app (SMS_RECEIVED, one GSM PDU). */
    static void receiveSms(Backend.Sms sms) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(sms.sender, sms.text)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** An SMS-DELIVER PDU from an alphanumeric sender, in the GSM 7-bit alphabet (letters, digits, " -." as in ASCII). */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write((sender.length() * 7 + 3) / 4);
        out.write(0xD0);
        out.writeBytes(septets(sender));
        out.write(0x00);
        out.write(0x00);
        out.writeBytes(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
        out.write(text.length());
        out.writeBytes(septets(text));
        return out.toByteArray();
    }

    private static byte[] septets(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** A push as the Parse library delivers it: its RECEIVE broadcast, the payload under "com.parse.Data". */
    static void push(String channel, JSONObject data) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Channel", channel).putExtra("com.parse.Data", data.toString()));
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper while background work (filters, loaders, HTTP) finishes. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews, depth-first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The gateway answered unpaid: the retry page, and the order waits unpaid at the stand-in. */
    static void assertRetryPageWithPendingOrder(MainActivity main, String paymentMethod) throws Exception {
        waitFor(() -> main.getCurrentFragment() instanceof RetryPaymentFragment);
        List<String> shown = texts(main.findViewById(R.id.content_main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Payment Failed", "Pay Rs 281 Cash on Delivery", "Try Again")));
        List<JSONObject> orders = backend().placedOrders("u1");
        assertEquals(1, orders.size());
        assertEquals(paymentMethod, orders.get(0).getString("payment_method"));
        assertEquals("PENDING", orders.get(0).getString("order_status"));
    }
}
