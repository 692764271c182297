package com.dorveza.dravevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps that the area tests share: start from SplashActivity with the stand-in at its seed, pick a
 * locality, open a drawer row, and wait while background work (loaders, HTTP) finishes.
 */
final class Journey {
    private Journey() {}

    /** The stand-in, back at its seed. */
    static Backend backend() {
        return Backend.instance();
    }

    /** SplashActivity to MainActivity on a first run (location granted); the first-run dialogs are still up. */
    static MainActivity start() {
        Backend.instance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Declines the location settings dialog and opens the locality search from the home page. */
    static void openLocalitySearch(MainActivity main) {
        Dialog settings = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserPermissionDialog && dialog.isShowing()) {
                settings = dialog;
            }
        }
        assertNotNull(settings);
        settings.findViewById(R.id.btn_permission_negative).performClick();
        idle();
        main.findViewById(R.id.btn_error_hollow).performClick();
        idle();
    }

    /** Types the name into the locality search. */
    static void typeLocality(MainActivity main, String name) {
        find(main.findViewById(R.id.locality_search_bar), EditText.class).setText(name);
    }

    /** Start, locality search, the first locality for the name: the home page shows its tabs. */
    static MainActivity startAt(String locality) {
        MainActivity main = start();
        openLocalitySearch(main);
        ListView results = main.findViewById(R.id.locality_listview);
        typeLocality(main, locality);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        shadowOf(results).performItemClick(0);
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Dishes"));
        return main;
    }

    /** Taps the restaurant of this name in the home page's restaurant list and waits for its menu. */
    static void openRestaurant(MainActivity main, String name) {
        ListView list = main.findViewById(R.id.lv_restaurant);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Restaurant && name.equals(((Restaurant) row).getName())) {
                shadowOf(list).performItemClick(i);
                waitFor(() -> main.findViewById(R.id.menu_content_frame) != null
                        && main.findViewById(R.id.ib_item_add) != null);
                return;
            }
        }
        throw new AssertionError("no restaurant " + name);
    }

    /**
     * Taps "+" on the menu row of this item (one without sizes or choices): the cart panel lists it,
     * ready for its Next (R.id.subtotal_proceed).
     */
    static void addToCart(MainActivity main, String item) {
        View row = findText(main.findViewById(R.id.menu_content_frame), item);
        assertNotNull("no menu item " + item, row);
        while (row.findViewById(R.id.ib_item_add) == null) {
            row = (View) row.getParent();
        }
        View add = row.findViewById(R.id.ib_item_add);
        assertTrue("item not orderable: " + item, add.isShown());
        add.performClick();
        idle();
        assertNotNull(findText(main.findViewById(R.id.cart_items_listview), item));
    }

    /** Taps the home page tab with this title (Restaurants, Dishes, Homemade). */
    static void tab(MainActivity main, String title) {
        GridView tabs = main.findViewById(R.id.gv_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (findText(tabs.getChildAt(i), title) != null) {
                shadowOf(tabs).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Opens the drawer row with this title. */
    static void drawer(MainActivity main, String title) {
        ListView rows = main.findViewById(R.id.lv_navigation_drawer);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof NavigationDrawerFragment.NavigationResource
                    && title.equals(((NavigationDrawerFragment.NavigationResource) row).getTitle())) {
                shadowOf(rows).performItemClick(i);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper while background work (filters, loaders, HTTP) finishes. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews, depth-first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
