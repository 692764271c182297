package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.paneerTikkaInCart;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorveza.dravevan.order.MyOrdersFragment;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Checkout with cash: the cart goes to the saved address and its delivery option, the payment page
 * shows the stand-in's bill, and a cash order with "bring change" is placed and listed on My Orders.
 * The seed's slotted order shows as scheduled, the new one does not. A tall screen keeps the new
 * order's items (below its timeline) in the list beside the seed's orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CashOrderTest {

    @Test
    public void cashOrderIsPlacedAndListed() throws Exception {
        MainActivity main = paneerTikkaInCart("Asha Rao", "9876543210", "asha@example.com");
        checkout(main);

        // the stand-in's bill: 220 for the item, VAT 11 and packaging 20, the address's delivery charge 30
        RecyclerView details = main.findViewById(R.id.my_recycler_view_order_detail);
        // Laid out so the list binds its first rows.
        Screens.layout(main.getWindow().getDecorView(), 480, 800);
        List<String> bill = texts(details);
        // Only visible rows are bound, so the bill is read in two passes, before and after
        // scrolling to the end.
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        Screens.layout(main.getWindow().getDecorView(), 480, 800);
        bill.addAll(texts(details));
        assertTrue(bill.toString(), bill.containsAll(Arrays.asList("Paneer Tikka", "Sub total", "\u20B9220",
                "Taxes and charges", "\u20B9 31.00", "Delivery charges", "\u20B9 30.00", "Total", "\u20B9281")));
        assertEquals("\u20B9281", ((TextView) main.findViewById(R.id.order_payable_amount)).getText().toString());

        findText(main.findViewById(R.id.payment_mode_tab_indicator), "CASH").performClick();
        idle();
        // Bring change for 500, checked below as bring_change.
        main.findViewById(R.id.bring_me_change_500_layout).performClick();
        idle();
        main.findViewById(R.id.place_order_label).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof MyOrdersFragment);

        List<JSONObject> orders = backend().placedOrders("u1");
        // No order before this one, so it is the only one.
        assertEquals(1, orders.size());
        JSONObject order = orders.get(0);
        assertEquals("COD", order.getString("payment_method"));
        assertEquals("PLACED", order.getString("order_status"));
        assertEquals(500, order.getInt("bring_change"));
        assertEquals(281, order.getInt("payable_amount"));
        assertEquals(30, order.getInt("delivery_charges"));
        // Address "1" is the customer's saved address.
        assertEquals("1", order.getString("address_id"));
        // My Orders loads after it opens, so the test waits for the new order's item.
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Paneer Tikka"));
        List<String> listed = texts(main.findViewById(R.id.content_main));
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("Spice Route", "Paneer Tikka", "\u20B9281")));
        // only the seed's slotted orders are scheduled ones
        assertFalse(listed.toString(), listed.contains("Your order with Spice Route is scheduled."));
        // The seed's slotted order from Home Kitchen is listed as scheduled.
        assertTrue(listed.toString(), listed.contains("Your order with Home Kitchen is scheduled."));
    }
}
