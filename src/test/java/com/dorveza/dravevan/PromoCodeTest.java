package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.payCash;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Promo codes on the payment page: the stand-in's message for a code it does not know, then a
 * valid code that takes its discount off the bill and the placed order.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Test
    public void promoCodeChangesTheBill() throws Exception {
        MainActivity main = startAt("Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Home");
        openRestaurant(main, "Spice Route");
        addToCart(main, "Paneer Tikka");
        addToCart(main, "Paneer Tikka");
        checkout(main);
        TextView payable = main.findViewById(R.id.order_payable_amount);
        assertEquals("\u20B9512", payable.getText().toString());

        main.findViewById(R.id.promocode_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.promo_code_fail_text);
        ((EditText) dialog.findViewById(R.id.promocode)).setText("NOPE");
        dialog.findViewById(R.id.right_text).performClick();
        waitFor(() -> message.getText().length() > 0);
        assertEquals("The code NOPE is not valid here", message.getText().toString());

        // Rs 50 off orders above Rs 300: the cart is 440
        ((EditText) dialog.findViewById(R.id.promocode)).setText("WELCOME50");
        dialog.findViewById(R.id.right_text).performClick();
        waitFor(() -> !dialog.isShowing() && !main.findViewById(R.id.invoice_loading).isShown());
        List<String> shown = texts(main.findViewById(R.id.content_main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WELCOME50", "You save Rs 50 on this order.")));
        assertEquals("\u20B9462", payable.getText().toString());

        payCash(main);
        List<JSONObject> orders = backend().placedOrders("u1");
        assertEquals(1, orders.size());
        assertEquals(50, orders.get(0).getInt("discount"));
        assertEquals(462, orders.get(0).getInt("payable_amount"));
    }
}
