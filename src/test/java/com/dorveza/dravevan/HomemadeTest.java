package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.completeSignIn;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorveza.dravevan.addresses.AddAddressFragment;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.ItemHomemadeCartBinding;
import com.dorveza.dravevan.homemade.ChefDetailsFragment;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.homemade.ItemDetailsFragment;
import com.ionicframework.mychef720363.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Homemade food: where the locality's Homemade tab is active it opens first with the stand-in's
 * homemade kitchen (chefs, stock); item and chef details; an item added up to its stock and no
 * further; Next (signing in through the login screens) to the homemade cart, a slot, and the booking: refused while another customer holds
 * part of the stock (the cart is cut to what is left), then held, and checkout opens; discarding
 * the cart gives the booking back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomemadeTest {

    @Test
    public void mealBookedForASlotThenReleased() throws Exception {
        // the device's clock is India's, as the kitchen's slots are
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        MainActivity main = startAt("Indira");
        waitFor(() -> main.findViewById(R.id.list_menu_items) != null
                && ((RecyclerView) main.findViewById(R.id.list_menu_items)).getAdapter().getItemCount() == 3);
        View list = main.findViewById(R.id.list_menu_items);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Lucknowi Qorma Meal", "Chef Farida", "Only 2 left")));

        qorma(main).favoriteIcon.performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ItemDetailsFragment
                && texts(main.findViewById(R.id.content_main)).contains("Lucknowi Qorma Meal"));
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.list_menu_items) != null && qorma(main) != null);
        qorma(main).supplierNameText.performClick();
        waitFor(() -> main.getCurrentFragment() instanceof ChefDetailsFragment
                && texts(main.findViewById(R.id.content_main)).contains("Farida"));
        assertTrue(backend().requests.toString(), backend().requests.toString().contains("GET /restaurant/api/v1/items/r8_i3"));
        assertTrue(backend().requests.toString(), backend().requests.toString().contains("GET /restaurant/api/v1/chefs/chef2"));
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.list_menu_items) != null && qorma(main) != null);

        // two in stock: a third add is not taken
        for (int i = 0; i < 3; i++) {
            qorma(main).firstButton.performClick();
            Journey.idle();
        }
        assertTrue(texts(qorma(main).getRoot()).toString(), texts(qorma(main).getRoot()).containsAll(Arrays.asList("No more left", "+ 2")));
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.cart_total_items)).getText().toString());

        // meanwhile another customer holds one of the two
        JSONObject other = post("/restaurant/api/v1/homemade/bookings", new JSONObject()
                .put("order_items", new JSONArray().put(new JSONObject().put("item_size_id", "r8_i3_s1").put("quantity", 1)))
                .put("timing_slot", new JSONObject().put("start_time", 0).put("end_time", 0)));
        assertEquals("IN_STOCK", other.getString("status"));

        // Next asks a new customer to sign in first, then opens the homemade cart
        main.findViewById(R.id.subtotal_proceed).performClick();
        completeSignIn(main, "Ravi Kumar", "9123456780", "ravi@example.com");
        waitFor(() -> main.getCurrentFragment() instanceof HomeMadeCartFragment);
        RecyclerView slots = main.findViewById(R.id.rv_delivery_slots);
        waitFor(() -> slots.getChildCount() > 0);
        String chosen = ((android.widget.TextView) slots.getChildAt(0)).getText().toString();
        slots.getChildAt(0).performClick();
        Journey.idle();
        main.findViewById(R.id.cart_proceed).performClick();
        // out of stock: the stand-in says one is left, and the cart is cut to it
        waitFor(() -> bookings() == 2);
        waitFor(() -> texts(main.findViewById(R.id.rv_cart)).contains("1"));
        assertTrue(main.getCurrentFragment() instanceof HomeMadeCartFragment);
        assertEquals(0, AppDataManager.getInstance().getOrder().getBookingId());

        main.findViewById(R.id.cart_proceed).performClick();
        // held: checkout opens on the addresses, which ask a customer without one for a new address
        waitFor(() -> main.getCurrentFragment() instanceof AddAddressFragment);
        assertEquals(3, bookings());
        long bookingId = AppDataManager.getInstance().getOrder().getBookingId();
        assertTrue(bookingId > other.getLong("booking_id"));
        JSONObject slot = backend().bookingSlot(bookingId);
        assertEquals(chosen, new SimpleDateFormat("h", Locale.UK).format(new Date(slot.getLong("start_time") * 1000))
                + " - " + new SimpleDateFormat("h a", Locale.UK).format(new Date(slot.getLong("end_time") * 1000)));
        assertEquals(3600, slot.getLong("end_time") - slot.getLong("start_time"));

        // back to the menu and discard the cart: the booking is given back
        main.onBackPressed();
        Journey.idle();
        assertTrue(main.getCurrentFragment() instanceof AddressesFragment);
        main.onBackPressed();
        Journey.idle();
        main.onBackPressed();
        Journey.idle();
        Dialog discard = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "DISCARD") != null) {
                discard = dialog;
            }
        }
        findText(discard.getWindow().getDecorView(), "DISCARD").performClick();
        waitFor(() -> backend().requests.toString().contains("PUT /restaurant/api/v1/homemade/bookings/release"));
        // the release freed our booking: the stand-in refuses to release it twice
        JSONObject again = put("/restaurant/api/v1/homemade/bookings/release", new JSONObject().put("booking_id", bookingId));
        assertEquals("NOT_FOUND", again.getString("error"));
    }

    @Test
    public void soldOutLineDroppedAfterAnotherLineIsRemoved() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        MainActivity main = startAt("Indira");
        waitFor(() -> main.findViewById(R.id.list_menu_items) != null && qorma(main) != null);
        // a fish curry first (the last meal of the list), then a Qorma
        RecyclerView meals = main.findViewById(R.id.list_menu_items);
        meals.scrollToPosition(2);
        waitFor(() -> meal(main, "Kerala Fish Curry Meal") != null);
        meal(main, "Kerala Fish Curry Meal").firstButton.performClick();
        Journey.idle();
        meals.scrollToPosition(0);
        waitFor(() -> qorma(main) != null);
        qorma(main).firstButton.performClick();
        Journey.idle();
        // another customer holds both Qorma
        post("/restaurant/api/v1/homemade/bookings", new JSONObject()
                .put("order_items", new JSONArray().put(new JSONObject().put("item_size_id", "r8_i3_s1").put("quantity", 2)))
                .put("timing_slot", new JSONObject().put("start_time", 0).put("end_time", 0)));

        main.findViewById(R.id.subtotal_proceed).performClick();
        completeSignIn(main, "Asha Rao", "9123456781", "asha@example.com");
        waitFor(() -> main.getCurrentFragment() instanceof HomeMadeCartFragment);
        RecyclerView slots = main.findViewById(R.id.rv_delivery_slots);
        waitFor(() -> slots.getChildCount() > 0);
        slots.getChildAt(0).performClick();
        Journey.idle();
        main.findViewById(R.id.cart_proceed).performClick();
        // the Qorma line is sold out, and proceed is off
        waitFor(() -> bookings() == 2 && !main.findViewById(R.id.cart_proceed).isEnabled());

        // the fish curry line taken out with minus, Yes
        View fish = findText(main.findViewById(R.id.rv_cart), "Kerala Fish Curry Meal");
        ((ItemHomemadeCartBinding) DataBindingUtil.findBinding(fish)).removeButton.performClick();
        Journey.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "Yes") != null) {
                findText(dialog.getWindow().getDecorView(), "Yes").performClick();
            }
        }
        Journey.idle();
        assertEquals(null, findText(main.findViewById(R.id.rv_cart), "Kerala Fish Curry Meal"));
        assertTrue(texts(main.findViewById(R.id.rv_cart)).contains("Lucknowi Qorma Meal"));

        // leaving the cart drops the sold-out line too: the cart is empty
        main.onBackPressed();
        Journey.idle();
        assertEquals("0", ((android.widget.TextView) main.findViewById(R.id.cart_total_items)).getText().toString());
        assertFalse(main.findViewById(R.id.cart_total_items).isShown());
    }

    /** The booking requests the stand-in has taken. */
    private static long bookings() {
        return backend().requests.stream().filter(r -> r.startsWith("POST /restaurant/api/v1/homemade/bookings")).count();
    }

    private static HomemadeMenuItemBinding qorma(MainActivity main) {
        return meal(main, "Lucknowi Qorma Meal");
    }

    private static HomemadeMenuItemBinding meal(MainActivity main, String meal) {
        View name = findText(main.findViewById(R.id.list_menu_items), meal);
        return name == null ? null : DataBindingUtil.findBinding(name);
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        return send("POST", path, body);
    }

    private static JSONObject put(String path, JSONObject body) throws Exception {
        return send("PUT", path, body);
    }

    private static JSONObject send(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(backend.Backend.SETTING) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream stream = in) {
            return new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
