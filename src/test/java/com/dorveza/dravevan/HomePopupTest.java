package com.dorveza.dravevan;

import static com.dorveza.dravevan.FridgeSearchTest.tap;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.typeLocality;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The popups the stand-in serves (GetPopups, fetched as the app starts): the one for "home_page"
 * shows over the home page once, and not again when another locality's home page loads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    /**
     * Dialogs are matched by their text. Dismissed ones stay in the shown list, so callers check
     * isShowing themselves.
     */
    static List<Dialog> popups() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> texts(d.getWindow().getDecorView()).contains("Free delivery this week"))
                .collect(Collectors.toList());
    }

    @Test
    public void theHomePagePopupShowsOnce() {
        MainActivity main = startAt("Kora");
        // A single popup, and it is still open.
        waitFor(() -> popups().size() == 1 && popups().get(0).isShowing());
        Dialog shown = popups().get(0);
        View popup = shown.getWindow().getDecorView();
        assertTrue(texts(popup).toString(), texts(popup).containsAll(
                Arrays.asList("Free delivery this week", "On every order above Rs 199", "Order now", "Later")));
        tap(popup, "Later");
        Journey.idle();
        // "Later" dismisses the popup, leaving it in the shown list.
        assertTrue(!shown.isShowing());

        // another locality from the home page: its home page loads without the popup
        View screen = main.getWindow().getDecorView();
        // The locality name on the home page reopens the locality search.
        tap(screen, "Koramangala, Bengaluru");
        waitFor(() -> main.findViewById(R.id.locality_search_bar) != null);
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, "White");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        // Whitefield is not active. Its message is the sign that its home page has loaded.
        waitFor(() -> texts(screen).contains(main.getString(R.string.err_not_active, "Whitefield, Bengaluru")));
        Journey.idle();
        // The idle lets a popup that would follow the load show before the check.
        assertTrue(popups().isEmpty());
        // The first popup is in the list once, so it was not shown a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d == shown).count());
        // The popups are fetched once, at start, and not again for the second home page.
        assertEquals(1, backend().requests.stream().filter(r -> r.startsWith("GET /api/v1/popups")).count());
    }
}
