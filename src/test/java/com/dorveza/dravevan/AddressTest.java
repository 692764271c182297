/*
 * Drives MainActivity under Robolectric through checkout's address screens, starting from the
 * Journey helpers that sign a customer in at Koramangala and put a Paneer Tikka in the cart. Each
 * test checks what the screens show (the current fragment, list row texts, toasts) and also what
 * Backend has stored for the user, so the app's requests and the server's state must agree.
 * Address loads and saves run in the background, so every step that waits on them goes through
 * waitFor, which pumps the main looper until the condition holds. The sync test changes the server
 * directly over HTTP, then relies on leaveAndReturn to make the app pick that change up.
 */
package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.paneerTikkaInCart;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.toast;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.dorveza.dravevan.addresses.AddAddressFragment;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delivery addresses at checkout: the form refuses an empty address, a new one is stored by the
 * stand-in and picked with its delivery options (a new customer's first too, from the form that
 * opens by itself), and the row's delete removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The row as the list renders the typed line "7, 1st Main, 6th Block" and landmark "Opposite
     * the park": the parts are joined with ", " and each word starts with a capital, so "1st"
     * becomes "1St".
     */
    private static final String NEW_ROW = "7, 1St Main, 6Th Block, Opposite The Park";
    private static final String SEED_ROW = "12, 4Th Cross, 5Th Block, Near Forum Mall";

    @Test
    public void addressAddedThenDeleted() throws Exception {
        MainActivity main = paneerTikkaInCart("Asha Rao", "9876543210", "asha@example.com");
        main.findViewById(R.id.subtotal_proceed).performClick();
        // The address list arrives over HTTP, so a plain idle() is not enough here.
        waitFor(() -> main.findViewById(R.id.btn_add_address) != null);

        main.findViewById(R.id.btn_add_address).performClick();
        idle();
        main.findViewById(R.id.btn_action_bar).performClick();
        idle();
        // With both fields empty, the save is refused with a toast and the form stays open.
        assertEquals("Please enter your house or flat and street.", toast());
        assertTrue(main.getCurrentFragment() instanceof AddAddressFragment);

        ((EditText) main.findViewById(R.id.address_line1)).setText("7, 1st Main, 6th Block");
        ((EditText) main.findViewById(R.id.address_landmark)).setText("Opposite the park");
        main.findViewById(R.id.btn_action_bar).performClick();
        // back on the list, the new address is picked and its delivery options come from the stand-in
        waitFor(() -> main.getCurrentFragment() instanceof AddressesFragment
                && texts(main.findViewById(R.id.lv_addresses)).contains("Standard delivery | 40 min"));
        ListView list = main.findViewById(R.id.lv_addresses);
        assertTrue(texts(list).contains(NEW_ROW));
        JSONArray stored = backend().user("u1").getJSONArray("addresses");
        assertEquals(2, stored.length());
        // Index 1 because the new address comes after the one already stored for u1; its locality
        // is the Koramangala picked at the start.
        assertEquals("7, 1st Main, 6th Block", stored.getJSONObject(1).getString("address_details"));
        assertEquals("loc_koramangala", stored.getJSONObject(1).getString("locality_id"));

        View row = findText(list, NEW_ROW);
        // findText returns the inner TextView, so the loop climbs to the row view that holds the
        // edit button.
        while (row.findViewById(R.id.ib_edit_address) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ib_edit_address).performClick();
        // The edit button opens a PopupWindow, which Robolectric records on the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UserPermissionDialog);
        confirm.findViewById(R.id.btn_permission_positive).performClick();
        waitFor(() -> !texts(list).contains(NEW_ROW));
        assertEquals("The address was deleted.", toast());
        // Checks the server as well as the list, so a row dropped only from the UI would fail
        // here.
        assertEquals(1, backend().user("u1").getJSONArray("addresses").length());

        // it stays gone when checkout is opened again
        main.onBackPressed();
        idle();
        main.findViewById(R.id.subtotal_proceed).performClick();
        // Waiting for more than one list row means the addresses have loaded, not just the list
        // itself.
        waitFor(() -> main.findViewById(R.id.lv_addresses) != null
                && ((ListView) main.findViewById(R.id.lv_addresses)).getCount() > 1);
        List<String> shown = texts(main.findViewById(R.id.lv_addresses));
        // Passing shown.toString() as the message puts every listed text into a failure report.
        assertTrue(shown.toString(), shown.contains("12, 4Th Cross, 5Th Block, Near Forum Mall"));
        assertFalse(shown.toString(), shown.contains(NEW_ROW));
    }

    @Test
    public void addressDeletedElsewhereIsGoneAfterTheSync() throws Exception {
        MainActivity main = paneerTikkaInCart("Asha Rao", "9876543210", "asha@example.com");
        main.findViewById(R.id.subtotal_proceed).performClick();
        // Waiting for SEED_ROW makes sure the addresses were loaded once before the server changes
        // behind the app's back.
        waitFor(() -> main.findViewById(R.id.lv_addresses) != null
                && texts(main.findViewById(R.id.lv_addresses)).contains(SEED_ROW));
        main.onBackPressed();
        idle();

        // deleted on another device; the next start's sync brings the stand-in's new address version
        String token = SessionManager.getInstance().getSessionToken();
        // The delete uses the app's own session token, so the server applies it to the same user;
        // the app itself sends nothing.
        new URL(System.getProperty(Backend.SETTING) + "/user/api/v1/addresses/delete?id=1&session_token=" + token).openStream().close();
        leaveAndReturn();
        // A stored ADDRESS server version of 2 shows that the resume's sync has seen the change
        // made by the delete.
        waitFor(() -> new SyncHelper(main, SyncKeys.ADDRESS).getServerVersion() == 2);

        main.findViewById(R.id.subtotal_proceed).performClick();
        // no saved address is left: the form opens by itself
        waitFor(() -> main.getCurrentFragment() instanceof AddAddressFragment || (main.findViewById(R.id.lv_addresses) != null
                && texts(main.findViewById(R.id.lv_addresses)).contains(SEED_ROW)));
        // The wait above also ends on a stale list, so that case fails here with the address named
        // rather than as a timeout.
        assertTrue("still listed: " + SEED_ROW, main.getCurrentFragment() instanceof AddAddressFragment);
    }

    @Test
    public void newCustomersFirstAddressIsPicked() throws Exception {
        // A phone number the seed does not know makes a new customer with no saved address.
        MainActivity main = paneerTikkaInCart("Kiran Das", "9000012345", "kiran@example.com");
        main.findViewById(R.id.subtotal_proceed).performClick();
        // no saved address: the form opens by itself
        waitFor(() -> main.getCurrentFragment() instanceof AddAddressFragment);
        ((EditText) main.findViewById(R.id.address_line1)).setText("7, 1st Main, 6th Block");
        main.findViewById(R.id.btn_action_bar).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof AddressesFragment
                && texts(main.findViewById(R.id.lv_addresses)).contains("Standard delivery | 40 min"));
        assertTrue(texts(main.findViewById(R.id.lv_addresses)).contains("7, 1St Main, 6Th Block"));
        // Proceed is enabled only once the delivery options under the picked address have arrived.
        waitFor(() -> main.findViewById(R.id.btn_proceed).isEnabled());
        // The new customer's id is not fixed like u1, so it is looked up from the session token.
        String userId = backend().sessionUser(SessionManager.getInstance().getSessionToken());
        JSONArray stored = backend().user(userId).getJSONArray("addresses");
        assertEquals(1, stored.length());
        assertEquals("7, 1st Main, 6th Block", stored.getJSONObject(0).getString("address_details"));
    }
}
