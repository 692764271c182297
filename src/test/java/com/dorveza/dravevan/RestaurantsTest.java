package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.FilterFragment;
import com.dorveza.dravevan.filters.FilterSearchFragment;
import com.dorveza.dravevan.globalsearch.GlobalSearchFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Restaurants tab of Koramangala: the stand-in's restaurants page by page with the promotion
 * banners, the quick filters, the filter page (sort, price, cuisines found in the cuisine search)
 * and the global search that opens a restaurant's menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestaurantsTest {

    /** The first page (ten, best ranked first), a quick filter on and off, then the next page at the end of the list. */
    @Test
    public void listPagesWithBannersAndQuickFilters() {
        // The locality is picked by its name, so the list below holds that locality's restaurants.
        MainActivity main = startAt("Kora");
        ListView list = main.findViewById(R.id.lv_restaurant);
        // The first page comes from a request, so the count of ten is awaited rather than asserted
        // at once.
        waitFor(() -> names(list).size() == 10);
        assertEquals(Arrays.asList("Green Leaf", "Spice Route", "Pizza Piazza", "Sweet Tooth", "Dragon Bowl",
                "Wrap Street", "Chaat Corner", "Momo Magic", "Tiffin Box", "Roll Call"), names(list));
        ViewPager banners = main.findViewById(R.id.vp_header_banner);
        // The pager must be shown and must hold nine banners; the wait needs both.
        waitFor(() -> banners.isShown() && banners.getAdapter().getCount() == 9);
        // The first page takes exactly one paginate request, and the later counts build on this
        // one.
        assertEquals(1, requests("POST /restaurant/api/v1/restaurants/paginate"));

        // budget: cost for two up to 300
        findText(list, "Budget").performClick();
        // The quick filter reloads from the backend rather than filtering the rows already held,
        // so the request count must reach two as well as the list shrinking to seven.
        waitFor(() -> requests("POST /restaurant/api/v1/restaurants/paginate") == 2 && names(list).size() == 7);
        assertEquals(Arrays.asList("Green Leaf", "Sweet Tooth", "Wrap Street", "Chaat Corner", "Momo Magic",
                "Tiffin Box", "Roll Call"), names(list));
        findText(list, "Budget").performClick();
        // A second click turns the filter off, which costs a third request and brings back the
        // full first page.
        waitFor(() -> requests("POST /restaurant/api/v1/restaurants/paginate") == 3 && names(list).size() == 10);

        // to the end of the list, half a screen at a time
        for (int i = 0; i < 8; i++) {
            // Eight half-screen steps reach the end of the list, and idle after each step lets the
            // end-of-list load start.
            list.scrollListBy(list.getHeight() / 2);
            idle();
        }
        // The second page adds one restaurant, for eleven in all, and it is the fourth paginate
        // request.
        waitFor(() -> names(list).size() == 11);
        assertEquals("Soup Station", names(list).get(10));
        assertEquals(4, requests("POST /restaurant/api/v1/restaurants/paginate"));
    }

    /** Sort by rating, a popular cuisine and one found by the cuisine search: Apply reloads the list, Reset clears it. */
    @Test
    public void filterPageSortsAndFiltersTheListUntilReset() {
        MainActivity main = startAt("Kora");
        ListView list = main.findViewById(R.id.lv_restaurant);
        waitFor(() -> names(list).size() == 10);

        // More opens the filter page, which is reached through the list's quick-filter row.
        findText(list, "More").performClick();
        waitFor(() -> shown(main, FilterFragment.class) != null && findText(content(main), "Chinese") != null);
        // the popular cuisines of the locality, as the stand-in gives them
        assertTrue(texts(content(main)).containsAll(Arrays.asList("Chinese", "Desserts", "North Indian", "Pizza", "South Indian")));
        // This sorts by rating; the Chinese row is then clicked through the label's parent, so the
        // row itself gets the click.
        main.findViewById(R.id.tv_rating).performClick();
        ((View) findText(content(main), "Chinese").getParent()).performClick();

        main.findViewById(R.id.tv_view_all_cuisines).performClick();
        waitFor(() -> shown(main, FilterSearchFragment.class) != null);
        ((EditText) main.findViewById(R.id.et_search_text)).setText("mugh");
        // The search must narrow the list: Mughlai appears and Pizza, a popular cuisine, is gone.
        waitFor(() -> texts(content(main)).contains("Mughlai") && !texts(content(main)).contains("Pizza"));
        ((View) findText(content(main), "Mughlai").getParent()).performClick();
        findText(content(main), "Apply").performClick();
        // Apply on the search page returns to the filter page, whose own button reads Apply
        // Filters.
        waitFor(() -> shown(main, FilterFragment.class) != null && findText(content(main), "Apply Filters") != null);

        // The count is taken just before the click, so the wait below sees only the reload this
        // click causes.
        int before = requests("POST /restaurant/api/v1/restaurants/paginate");
        findText(content(main), "Apply Filters").performClick();
        // Chinese or Mughlai, best rated first
        waitFor(() -> requests("POST /restaurant/api/v1/restaurants/paginate") > before && names(list).size() == 4);
        // These are ordered by rating, which differs from the default ranking of the first page.
        assertEquals(Arrays.asList("Spice Route", "Momo Magic", "Dragon Bowl", "Soup Station"), names(list));

        findText(list, "More").performClick();
        waitFor(() -> shown(main, FilterFragment.class) != null && main.findViewById(R.id.ib_actionview_reset).isShown());
        // Reset clears the choices, and back leaves the filter page; the list must then return to
        // the default order.
        main.findViewById(R.id.ib_actionview_reset).performClick();
        main.onBackPressed();
        // The check is at least ten, because more than one page may be held by then.
        waitFor(() -> names(list).size() >= 10);
        assertEquals(Arrays.asList("Green Leaf", "Spice Route", "Pizza Piazza"), names(list).subList(0, 3));
    }

    /** The search icon: a word with no match, then a dish name; the restaurant that has it opens its menu. */
    @Test
    public void globalSearchOpensTheMenuOfARestaurantFound() {
        MainActivity main = startAt("Kora");
        // The search icon appears only after start, so it is awaited before the click.
        waitFor(() -> main.findViewById(R.id.restaurant_search_icon) != null);
        // the search screen asks the window for its focused view (the search box on a device);
        // Robolectric answers only what a test set
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView());
        main.findViewById(R.id.restaurant_search_icon).performClick();
        waitFor(() -> shown(main, GlobalSearchFragment.class) != null);

        EditText query = main.findViewById(R.id.et_search_text);
        // A query with no match shows the empty-results layout, and the request must still carry
        // the query and the locality id.
        query.setText("zzz");
        waitFor(() -> main.findViewById(R.id.erl_list_results).isShown());
        assertTrue(backend().requests.toString(), backend().requests.stream().anyMatch(r -> r.startsWith("GET /restaurant/api/v1/search?input=zzz&locality_id=loc_koramangala")));

        query.setText("noodle");
        ListView results = main.findViewById(R.id.item_listview);
        // Exactly one restaurant matches noodle, and its row shows the name and the match count.
        waitFor(() -> results.isShown() && results.getAdapter().getCount() == 1);
        assertTrue(texts(results).containsAll(Arrays.asList("Dragon Bowl", "1 match")));
        // The click goes through the ListView so its item click listener runs.
        shadowOf(results).performItemClick(0);
        waitFor(() -> shown(main, MenuParentFragment.class) != null);
        assertNotNull(findText(shown(main, MenuParentFragment.class).getView(), "Dragon Bowl"));
    }

    static View content(MainActivity main) {
        return main.findViewById(R.id.content_main);
    }

    /** The restaurants the list holds, in its order. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter is checked on every pass because it is null before the first load; rows that
        // are not restaurants are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Restaurant) {
                names.add(((Restaurant) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** The number of requests the stand-in took that start so. */
    static int requests(String start) {
        // Pending main-looper work runs first, so a request started by a click is counted.
        idle();
        return (int) backend().requests.stream().filter(r -> r.startsWith(start)).count();
    }

    /** The visible fragment of that type, at any depth, or null. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        return shown(main.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // A hidden fragment's children are never searched, even if they hold a visible match.
            if (fragment != null && fragment.isVisible()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
                // The search is depth-first, and the first match wins.
                T child = shown(fragment.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
