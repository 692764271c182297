package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.find;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.menu.MenuSearchFragment;
import com.ionicframework.mychef720363.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search in a menu: the search filters that restaurant's items as the name is typed (a name it
 * doesn't have says so), and an item added from the results is in the cart back on the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {

    @Test
    public void itemFoundInTheMenuSearchGoesToTheCart() {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Spice Route");
        // the host reports the focused view (Robolectric's activity keeps no focus of its own)
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView());
        main.findViewById(R.id.actionview_menu_search).performClick();
        idle();
        assertTrue(main.getCurrentFragment() instanceof MenuSearchFragment);
        View search = main.findViewById(R.id.content_main);
        EditText box = find(main.findViewById(R.id.srl_search), EditText.class);

        box.setText("pizza");
        // A name the restaurant has no item for shows the empty message.
        waitFor(() -> texts(search).contains("No results found."));

        box.setText("naan");
        waitFor(() -> findText(main.findViewById(R.id.item_listview), "Garlic Naan") != null);
        // The results are filtered by name, so other items of the menu are gone.
        assertNull(findText(main.findViewById(R.id.item_listview), "Paneer Tikka"));
        View row = findText(main.findViewById(R.id.item_listview), "Garlic Naan");
        // Climbs to the result row that holds its "+" button.
        while (row.findViewById(R.id.ib_item_add) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ib_item_add).performClick();
        idle();

        // Back leaves the search for the menu, where the cart panel is.
        main.onBackPressed();
        idle();
        // ₹60 is Garlic Naan alone, the only item added in this test.
        assertEquals("₹60", ((TextView) main.findViewById(R.id.subtotal_value)).getText().toString());
        assertTrue(texts(main.findViewById(R.id.cart_items_listview)).contains("Garlic Naan"));
    }
}
