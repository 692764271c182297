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
 * Offers and promo codes on the payment page: the restaurant's offer comes off the bill by itself,
 * the stand-in's message answers a code it does not know, and a valid code replaces the offer on
 * the bill and on the placed order.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Test
    public void offerAndPromoCodeChangeTheBill() throws Exception {
        MainActivity main = startAt("Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Home");
        openRestaurant(main, "Green Leaf");
        for (int i = 0; i < 6; i++) {
            addToCart(main, "Idli Vada");
        }
        checkout(main);
        // 420 for the items, 51 taxes and charges; Green Leaf's 10% (at most Rs 40) is applied
        TextView payable = main.findViewById(R.id.order_payable_amount);
        assertEquals("\u20B9431", payable.getText().toString());
        assertTrue(texts(main.findViewById(R.id.content_main)).contains("You save Rs 40 on this order."));

        main.findViewById(R.id.promocode_layout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_positive).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.promo_code_fail_text);
        ((EditText) dialog.findViewById(R.id.promocode)).setText("NOPE");
        dialog.findViewById(R.id.right_text).performClick();
        waitFor(() -> message.getText().length() > 0);
        assertEquals("The code NOPE is not valid here", message.getText().toString());

        // Rs 50 off orders above Rs 300
        ((EditText) dialog.findViewById(R.id.promocode)).setText("WELCOME50");
        dialog.findViewById(R.id.right_text).performClick();
        waitFor(() -> !dialog.isShowing() && !main.findViewById(R.id.invoice_loading).isShown());
        List<String> shown = texts(main.findViewById(R.id.content_main));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WELCOME50", "You save Rs 50 on this order.")));
        assertEquals("\u20B9421", payable.getText().toString());

        payCash(main);
        List<JSONObject> orders = backend().placedOrders("u1");
        assertEquals(1, orders.size());
        assertEquals(50, orders.get(0).getInt("discount"));
        assertEquals(421, orders.get(0).getInt("payable_amount"));
    }
}
