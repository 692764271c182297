package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.waitFor;
import static com.dorveza.dravevan.PromotionsTest.tapBanner;
import static com.dorveza.dravevan.RestaurantsTest.requests;
import static com.dorveza.dravevan.RestaurantsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.gift.GiftCategoryFragment;
import com.dorveza.dravevan.gift.GiftDeliveryDetailsFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomAutoCompleteTextView;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Send a gift: the "Biryani for two" banner asks where to deliver; as a gift, the recipient's
 * locality (autocomplete) gives the promotion's restaurant there, the recipient comes from a
 * picked contact, and the menu of that restaurant opens; its gift category fills the cart with the
 * recipient kept for checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftGoesToTheRecipientThroughTheRestaurantServingThem() {
        MainActivity main = startAt("Kora");
        tapBanner(main, 1);
        Dialog mode = null;
        // Earlier dialogs stay in the shown list, so only one still showing with the gift option
        // is taken. If there is none, mode stays null and the next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.gift_friend_layout) != null) {
                mode = dialog;
            }
        }
        assertNotNull(findText(mode.getWindow().getDecorView(), "Where should we deliver?"));
        mode.findViewById(R.id.gift_friend_layout).performClick();
        waitFor(() -> shown(main, GiftDeliveryDetailsFragment.class) != null);

        CustomAutoCompleteTextView locality = main.findViewById(R.id.fill_locality);
        // a tap on the field (its drop-down opens on the next frame) and the name typed
        locality.performClick();
        locality.setText("Indira");
        // The drop-down must be open with exactly the one Indiranagar suggestion before its row is
        // clicked.
        waitFor(() -> locality.isPopupShowing() && locality.getAdapter().getCount() == 1);
        // The drop-down list is not in the activity's view tree but in its own window.
        shadowOf(dropDown(main, locality)).performItemClick(0);
        waitFor(() -> main.findViewById(R.id.user_details_layout).isShown());
        // The promotion's restaurant is asked for once, for the picked place only.
        assertEquals(1, requests("GET /restaurant/api/v1/get_promotion_restaurant?place_id=place_indiranagar&promotion_id=promo_biryani"));

        // no name: the form says so and stays, the menu is not asked for
        main.findViewById(R.id.btn_update_or_proceed).performClick();
        idle();
        // The form sets no error on the field; it shows a toast, read here through its own text
        // view.
        assertEquals("Please enter a name", toast());
        assertNotNull(shown(main, GiftDeliveryDetailsFragment.class));
        assertEquals(0, requests("POST /restaurant/api/v1/restaurants/by_ids"));

        // the recipient from the contacts the host gives
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // The cursor answers the pick's URI with one row: number, then name, in the column order
        // set above.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME));
        row.setResults(new Object[][] {{"98450-12345", "Ravi Kumar"}});
        shadowOf(main.getContentResolver()).setCursor(contact, row);
        main.findViewById(R.id.pick_a_contact).performClick();
        // The app starts the picker for a result. The test plays the contacts app by handing the
        // row's URI back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        idle();
        assertEquals("Ravi Kumar", ((EditText) main.findViewById(R.id.login_name_input)).getText().toString());
        // The hyphen is dropped: "98450-12345" becomes "9845012345".
        assertEquals("9845012345", ((EditText) main.findViewById(R.id.login_phone_input)).getText().toString());
        ((EditText) main.findViewById(R.id.address_line1)).setText("7, 100 Feet Road");

        main.findViewById(R.id.btn_update_or_proceed).performClick();
        waitFor(() -> shown(main, MenuParentFragment.class) != null);
        assertNotNull(findText(shown(main, MenuParentFragment.class).getView(), "Biryani House"));
        // Still one: the refused proceed above asked for nothing.
        assertEquals(1, requests("POST /restaurant/api/v1/restaurants/by_ids"));

        // the menu's gift category: its gift box goes into the cart
        waitFor(() -> findText(main.findViewById(R.id.tab_page_indicator), "Gift Boxes") != null);
        findText(main.findViewById(R.id.tab_page_indicator), "Gift Boxes").performClick();
        waitFor(() -> shown(main, GiftCategoryFragment.class) != null
                && findText(shown(main, GiftCategoryFragment.class).getView(), "Biryani Gift Box") != null);
        ViewPager pages = main.findViewById(R.id.subcategory_viewpager);
        // The pager has moved to the gift category, not only the tab.
        assertEquals("Gift Boxes", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        shown(main, GiftCategoryFragment.class).getView().findViewById(R.id.item_add_button).performClick();
        idle();
        assertNotNull(findText(main.findViewById(R.id.cart_items_listview), "Biryani Gift Box"));
        // the order is a gift from Biryani House to the recipient's address, saved for checkout
        assertTrue(AppDataManager.getInstance().getOrder().getIsGiftOrder());
        assertEquals("r5", AppDataManager.getInstance().getOrder().getRestaurantId());
        Address address = AppDataManager.getInstance().getAddress();
        assertEquals("Ravi Kumar", address.referenceName);
        assertEquals("9845012345", address.referencePhoneNumber);
        assertEquals("loc_indiranagar", address.getLocalityId());
        List<Address> saved = DatabaseManager.getInstance().getSession().getAddressDao().loadAll();
        // Exactly one address is saved, so the refused proceed stored none.
        assertEquals(1, saved.size());
        assertEquals("7, 100 Feet Road", saved.get(0).getAddressDetails());
    }

    /** The list of the drop-down the field shows, in its own window. */
    static ListView dropDown(MainActivity main, AutoCompleteTextView field) {
        // Each window the window manager holds is searched. The list is matched by adapter
        // identity, so no other list is taken; AssertionError if none matches.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            ListView list = Journey.find(window, ListView.class);
            if (list != null && list.getAdapter() == field.getAdapter()) {
                return list;
            }
        }
        throw new AssertionError("no drop-down");
    }

    static String toast() {
        // The toast shows the app's own layout, so its text comes from that view. This throws
        // NullPointerException if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
