package com.dorveza.dravevan;

import static com.dorveza.dravevan.FridgeSearchTest.tap;
import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.payCash;
import static com.dorveza.dravevan.Journey.pickLocality;
import static com.dorveza.dravevan.Journey.recreate;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.toast;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.offers.InteractiveOfferFragment;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Offers and promo codes on the payment page: the restaurant's offer comes off the bill by itself,
 * the stand-in's message answers a code it does not know, and a valid code replaces the offer on
 * the bill and on the placed order. An item offer from the menu's Offers page: its item, then its
 * reward.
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

    @Test
    public void itemOfferLetsTheUserPickItsReward() {
        MainActivity main = startAt("Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Home");
        openRestaurant(main, "Dragon Bowl");
        // the menu's Offers page lists the stand-in's item offer; a tap opens it
        showOffers(main);
        assertTrue(backend().requests.stream().anyMatch(r -> r.startsWith("GET /restaurant/api/v1/restaurants/r3/offers")));
        openTheOffer(main);
        View content = main.findViewById(R.id.content_main);
        assertTrue(texts(content).containsAll(Arrays.asList("A Veg Manchurian free with your Hakka Noodles", "Select an item", "Select a reward")));
        View avail = main.findViewById(R.id.btn_avail_offer);
        assertFalse(avail.isEnabled());

        // the offer's item: Hakka Noodles, the one its condition takes
        tap(content, "Select an item");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_interactive_offer_items);
        waitFor(() -> choices.getCount() == 1);
        shadowOf(choices).performItemClick(0);
        idle();
        assertTrue(texts(content).contains("Hakka Noodles"));
        assertFalse(avail.isEnabled());

        // then its reward, free; the row takes taps once the reward items are loaded
        Dialog picked = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            tap(content, "Select a reward");
            return ShadowDialog.getLatestDialog() != picked;
        });
        ListView rewards = ShadowDialog.getLatestDialog().findViewById(R.id.lv_interactive_offer_items);
        // the list fills once the reward items' task hands them to it
        waitFor(() -> rewards.getCount() == 1);
        idle();
        assertTrue(texts(rewards).containsAll(Arrays.asList("Veg Manchurian", "\u20B9170", "\u20B90")));
        shadowOf(rewards).performItemClick(0);
        idle();
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hakka Noodles", "Veg Manchurian", "\u20B9170", "\u20B90")));
        assertTrue(avail.isEnabled());

        // avail: both go into the cart and the menu shows again; once the offer is on them the
        // cart's list of plain items leaves them out, and the offer counts as added
        avail.performClick();
        waitFor(() -> main.findViewById(R.id.btn_avail_offer) == null && main.findViewById(R.id.lv_offers) != null);
        assertEquals("2", ((TextView) main.findViewById(R.id.cart_total_items)).getText().toString());
        assertEquals("\u20B9350", ((TextView) main.findViewById(R.id.subtotal_value)).getText().toString());
        ListView cart = main.findViewById(R.id.cart_items_listview);
        waitFor(() -> cart.getCount() == cart.getHeaderViewsCount() + cart.getFooterViewsCount());
        shadowOf((ListView) main.findViewById(R.id.lv_offers)).performItemClick(0);
        idle();
        assertEquals("This offer is already added.", toast());
    }

    /**
     * An item offer whose first condition takes two items: each of the three item rows lists the
     * items of its own condition.
     */
    @Test
    public void itemOfferRowsListTheItemsOfTheirOwnCondition() throws Exception {
        MainActivity main = start();
        // Sweet Tooth's offer: two of Gulab Jamun and Chocolate Brownie with a Mango Kulfi
        backend().addOffer(new JSONObject().put("id", "off_r7_free").put("title", "Free Gulab Jamun")
                .put("description", "A Gulab Jamun free with two sweets and a Mango Kulfi").put("restaurant_id", "r7")
                .put("promo_code", "SWEETFREE").put("min_amount", 0).put("reward_value", 100).put("is_percentage", true)
                .put("max_reward_value", 80).put("reward_item_ids", new JSONArray().put("r7_i1"))
                .put("conditions", new JSONArray()
                        .put(new JSONObject().put("quantity", 2).put("item_ids", new JSONArray().put("r7_i1").put("r7_i2")))
                        .put(new JSONObject().put("quantity", 1).put("item_ids", new JSONArray().put("r7_i3")))));
        pickLocality(main, "Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Home");
        openRestaurant(main, "Sweet Tooth");
        showOffers(main);
        openTheOffer(main);

        // three item rows, then the reward's; the rows' lists once the items' task has filled them
        ViewGroup rows = main.findViewById(R.id.ll_offer_condition_list);
        List<String> names = Arrays.asList("Gulab Jamun", "Chocolate Brownie", "Mango Kulfi");
        List<List<String>> listed = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView choices = dialog.findViewById(R.id.lv_interactive_offer_items);
            if (i == 0) {
                waitFor(() -> choices.getCount() > 0);
            }
            idle();
            List<String> shown = new ArrayList<>(texts(choices));
            shown.retainAll(names);
            listed.add(shown);
            dialog.dismiss();
            idle();
        }
        List<String> sweets = Arrays.asList("Gulab Jamun", "Chocolate Brownie");
        assertEquals(Arrays.asList(sweets, sweets, Arrays.asList("Mango Kulfi")), listed);
    }

    /** The item offer's screen, then a rotation: MainActivity is built again and shows the home page. */
    @Test
    public void itemOfferScreenSurvivesARotation() {
        MainActivity main = startAt("Kora");
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Home");
        openRestaurant(main, "Dragon Bowl");
        showOffers(main);
        openTheOffer(main);
        MainActivity again = recreate();
        assertTrue(String.valueOf(again.getCurrentFragment()), again.getCurrentFragment() instanceof HomePageFragment);
        assertTrue(texts(again.findViewById(R.id.content_main)).containsAll(Arrays.asList("Restaurants", "Dishes", "Homemade")));
    }

    /** The menu's Offers page, left two pages away and shown again, lists the restaurant's offer once. */
    @Test
    public void offersPageListsEachOfferOnceWhenShownAgain() {
        MainActivity main = startAt("Kora");
        openRestaurant(main, "Dragon Bowl");
        showOffers(main);
        ViewPager pages = main.findViewById(R.id.subcategory_viewpager);
        int offers = pages.getCurrentItem();
        pages.setCurrentItem(offers + 2, false);
        waitFor(() -> main.findViewById(R.id.lv_offers) == null);
        pages.setCurrentItem(offers, false);
        waitFor(() -> main.findViewById(R.id.lv_offers) != null);
        idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_offers)).getAdapter().getCount());
    }

    /** The menu's Offers page, once it lists the restaurant's one offer. */
    private static void showOffers(MainActivity main) {
        waitFor(() -> findText(main.findViewById(R.id.tab_page_indicator), "Offers") != null);
        findText(main.findViewById(R.id.tab_page_indicator), "Offers").performClick();
        waitFor(() -> main.findViewById(R.id.lv_offers) != null && ((ListView) main.findViewById(R.id.lv_offers)).getCount() == 1);
    }

    /** A tap on the listed offer opens its item offer's screen. */
    private static void openTheOffer(MainActivity main) {
        shadowOf((ListView) main.findViewById(R.id.lv_offers)).performItemClick(0);
        waitFor(() -> main.getCurrentFragment() instanceof InteractiveOfferFragment);
        idle();
    }
}
