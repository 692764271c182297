/*
 * Robolectric tests that drive MainActivity through the Journey helpers and check the backend's
 * request log after each step. One test shows that leaving and returning neither refetches nor
 * duplicates the Dishes list. The other scrolls for a second page, searches, orders a result
 * through the quantity dialog and checks the Order that results.
 */
package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.find;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.tab;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.login.LoginFragment;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/**
 * The Dishes tab: the stand-in's dishes of the locality, a page at a time as the list scrolls; the
 * dish search; a dish ordered from the results (quantity dialog) is in the order, delivered EXPRESS,
 * and the order goes on to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class DishesTest {

    /** Leaving the app and coming back keeps the Dishes tab's first page as it was, each dish once. */
    @Test
    public void dishesStayOnceAfterLeavingAndReturning() {
        MainActivity main = startAt("Kora");
        tab(main, "Dishes");
        // The list view exists only once the tab's fragment is created, so it is null-checked
        // before the cast; more than ten rows marks the first page as loaded.
        waitFor(() -> main.findViewById(R.id.qlv_dishes) != null
                && ((ListView) main.findViewById(R.id.qlv_dishes)).getCount() > 10);
        ListView dishes = main.findViewById(R.id.qlv_dishes);
        int shown = dishes.getAdapter().getCount();
        leaveAndReturn();
        // The same ListView instance is read again, so an unchanged adapter count shows the return
        // added no rows. A single dishes request in the log shows nothing was fetched a second
        // time.
        assertEquals(shown, dishes.getAdapter().getCount());
        assertEquals(1, backend().requests.stream().filter(r -> r.startsWith("POST /restaurant/api/v1/dishes")).count());
    }

    @Test
    public void dishFoundInTheSearchIsOrdered() {
        MainActivity main = startAt("Kora");
        tab(main, "Dishes");
        waitFor(() -> main.findViewById(R.id.qlv_dishes) != null
                && ((ListView) main.findViewById(R.id.qlv_dishes)).getCount() > 10);
        ListView dishes = main.findViewById(R.id.qlv_dishes);
        // the best rated restaurant's dishes first
        assertTrue(texts(dishes).toString(), texts(dishes).containsAll(Arrays.asList("Gulab Jamun", "Sweet Tooth", "₹80")));
        int firstPage = dishes.getCount();
        // Selecting the last row scrolls to the end of the list, which asks for the next page. The
        // count of two dishes requests below is the first page plus this one.
        dishes.setSelection(dishes.getCount() - 1);
        waitFor(() -> dishes.getCount() > firstPage);
        assertEquals(2, backend().requests.stream().filter(r -> r.startsWith("POST /restaurant/api/v1/dishes")).count());

        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView());
        main.findViewById(R.id.dishes_search_icon).performClick();
        idle();
        EditText box = find(main.findViewById(R.id.srl_search), EditText.class);
        box.setText("dosa");
        waitFor(() -> findText(main.findViewById(R.id.item_listview), "Masala Dosa") != null);
        View row = findText(main.findViewById(R.id.item_listview), "Masala Dosa");
        // Climbs from the matched text view to the nearest ancestor that holds the checkout
        // button, which is the dish's row.
        while (row.findViewById(R.id.btn_dish_checkout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_dish_checkout).performClick();
        idle();
        Dialog quantity = ShadowDialog.getLatestDialog();
        // After one tap on the add control the dialog shows quantity 2 and a total of ₹180 for the
        // dish.
        quantity.findViewById(R.id.item_add_layout).performClick();
        assertTrue(texts(quantity.getWindow().getDecorView()).containsAll(Arrays.asList("Masala Dosa", "2", "₹180")));
        quantity.findViewById(R.id.dish_order).performClick();
        // The wait ends once the order's cart holds the two dishes chosen in the dialog.
        waitFor(() -> AppDataManager.getInstance().getOrder() != null
                && AppDataManager.getInstance().getOrder().getCart().getItemCount() == 2);

        // not signed in: the order goes on to the sign-in screen
        waitFor(() -> main.getCurrentFragment() instanceof LoginFragment);
        Order order = AppDataManager.getInstance().getOrder();
        // The order takes the searched dish's restaurant "r2". Together with the by_ids and
        // search_dishes requests checked below, this shows the order was built from the search
        // result.
        assertEquals("r2", order.getRestaurantId());
        assertEquals(DeliveryArea.DeliveryType.EXPRESS, order.getDeliveryType());
        assertTrue(backend().requests.toString().contains("POST /restaurant/api/v1/restaurants/by_ids"));
        assertTrue(backend().requests.toString().contains("GET /restaurant/api/v1/search_dishes?input=dosa"));
    }
}
