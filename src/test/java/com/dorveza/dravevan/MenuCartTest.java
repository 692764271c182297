package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ionicframework.mychef720363.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A restaurant's menu and the cart: a restaurant tapped in the list shows its menu from the
 * stand-in, and an item added there is listed in the cart panel with its total.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCartTest {

    @Test
    public void itemAddedFromTheMenuIsInTheCart() {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Spice Route");
        View menu = main.findViewById(R.id.menu_content_frame);
        List<String> shown = texts(menu);
        assertTrue(shown.toString(), shown.contains("Min Rs ₹200"));
        assertTrue(shown.toString(), shown.contains("Paneer Tikka"));
        assertTrue(backend().requests.toString(),
                backend().requests.toString().contains("GET /restaurant/api/v1/restaurants/r1/get_flat_menu"));

        addToCart(main, "Paneer Tikka");
        assertEquals("1", ((TextView) main.findViewById(R.id.cart_total_items)).getText().toString());
        assertEquals("₹220", ((TextView) main.findViewById(R.id.subtotal_value)).getText().toString());
    }
}
