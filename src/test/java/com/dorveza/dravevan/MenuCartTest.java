package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.push;
import static com.dorveza.dravevan.Journey.recreate;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A restaurant's menu and the cart: a restaurant tapped in the list shows its menu from the
 * stand-in (recommendations first, then its categories); an item with sizes and choices goes through
 * the customize screen, a plain one straight into the cart panel with the total; an item removed
 * from the cart comes back with undo.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCartTest {

    @Test
    public void itemsAddedFromTheMenuAreInTheCart() {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Pizza Piazza");
        View menu = main.findViewById(R.id.menu_content_frame);
        assertTrue(texts(menu).toString(), texts(menu).containsAll(Arrays.asList("Pizza Piazza", "Min Rs ₹300",
                "Recommendations", "Pizzas", "Pasta", "Margherita", "₹299")));

        addToCart(main, "Pepperoni");
        assertEquals("₹399", text(main, R.id.subtotal_value));

        // Margherita has sizes and toppings: "+" opens the customize screen
        plus(findText(menu, "Margherita"));
        View content = main.findViewById(R.id.content_main);
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("Size", "Medium", "Toppings", "None")));
        tap(findText(content, "Size"));
        pick(main, "Large");
        tap(findText(content, "Toppings"));
        pick(main, "Olives");
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("Large", "Olives", "₹489")));
        main.findViewById(R.id.add_button2).performClick();
        idle();
        View cart = main.findViewById(R.id.cart_items_listview);
        assertTrue(texts(cart).toString(), texts(cart).toString().contains("Margherita, Large, Olives, ₹489"));

        // a plain item from a category page (Pasta): its group opens on a tap
        ViewPager pager = main.findViewById(R.id.subcategory_viewpager);
        pager.setCurrentItem(2);
        idle();
        ListView pasta = categoryList(pager, "PASTA");
        shadowOf(pasta).performItemClick(0);
        idle();
        plus(findText(pasta, "Penne Arrabbiata"));
        assertEquals("3", text(main, R.id.cart_total_items));
        assertEquals("₹1148", text(main, R.id.subtotal_value));

        // the last Margherita out of the cart: the undo bar offers it back
        View margherita = findText(cart, "Margherita");
        while (margherita.findViewById(R.id.item_remove_layout) == null) {
            margherita = (View) margherita.getParent();
        }
        margherita.findViewById(R.id.item_remove_layout).performClick();
        idle();
        assertEquals("₹659", text(main, R.id.subtotal_value));
        assertTrue(main.findViewById(R.id.undobar).isShown());
        assertEquals("Margherita removed", text(main, R.id.undobar_message));
        main.findViewById(R.id.undobar_button).performClick();
        idle();
        assertEquals("₹1148", text(main, R.id.subtotal_value));
        assertTrue(texts(cart).toString(), texts(cart).toString().contains("Margherita, Large, Olives, ₹489"));
        assertTrue(backend().requests.toString().contains("GET /restaurant/api/v1/restaurants/r4/get_flat_menu"));
    }

    /**
     * A pushed popup (shown when the user comes back to the app) whose link is taken while an item
     * is being customized: Back returns to the customize screen with the item as it was left.
     */
    @Test
    public void customizingGoesOnAfterAPopupLinkAndBack() throws Exception {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Pizza Piazza");
        plus(findText(main.findViewById(R.id.menu_content_frame), "Margherita"));
        View content = main.findViewById(R.id.content_main);
        tap(findText(content, "Size"));
        pick(main, "Large");
        // the update popup of the first return, declined
        leaveAndReturn();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "NOT NOW"));
        push("user_nil", new JSONObject().put("collapse_key", "weekend_offer").put("id", "n-feast")
                .put("title", "Weekend feast").put("alert", "20% off").put("show_in_app", true)
                .put("show_popup", true).put("conditional_popup", false).put("popup_shown", false)
                .put("popup_data", new JSONObject().put("positive_button_text", "See it")
                        .put("positive_button_uri", "dravevan://notifications").toString()));
        leaveAndReturn();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "See it"));
        assertTrue(main.getCurrentFragment() instanceof MyNotificationsFragment);

        main.onBackPressed();
        idle();
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("Margherita", "Large", "₹449")));
        main.findViewById(R.id.add_button2).performClick();
        idle();
        assertTrue(texts(main.findViewById(R.id.cart_items_listview)).toString().contains("Margherita, Large, ₹449"));
    }

    /** The size dialog of the customize screen, then a rotation: MainActivity is built again and shows the home page. */
    @Test
    public void sizeDialogSurvivesARotation() {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Pizza Piazza");
        plus(findText(main.findViewById(R.id.menu_content_frame), "Margherita"));
        tap(findText(main.findViewById(R.id.content_main), "Size"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MainActivity again = recreate();
        assertTrue(String.valueOf(again.getCurrentFragment()), again.getCurrentFragment() instanceof HomePageFragment);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("item_customization"));
    }

    /** The list of the category page whose group header reads this. */
    private static ListView categoryList(ViewPager pager, String header) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.subcategory_listview);
            if (list != null && findText(list, header) != null) {
                return list;
            }
        }
        throw new AssertionError("no category page " + header);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps "+" on the menu row that holds this view. */
    private static void plus(View view) {
        while (view.findViewById(R.id.ib_item_add) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(R.id.ib_item_add).performClick();
        idle();
    }

    /** Taps the row that holds this view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Picks the option of this name in the open customization dialog and closes it. */
    private static void pick(MainActivity main, String option) {
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("item_customization"))
                .getDialog().getWindow().getDecorView();
        tap(findText(dialog.findViewById(R.id.choice_options_listview), option));
        dialog.findViewById(R.id.done_button).performClick();
        idle();
    }
}
