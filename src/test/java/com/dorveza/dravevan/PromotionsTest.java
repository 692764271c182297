package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static com.dorveza.dravevan.RestaurantsTest.names;
import static com.dorveza.dravevan.RestaurantsTest.requests;
import static com.dorveza.dravevan.RestaurantsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorveza.dravevan.comiccon.WebViewPromotionFragment;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The promotion banners of Koramangala (the stand-in's promotions, in its order: 0 Sweet weekend
 * MULTIPLE_RESTAURANT, 1 Biryani for two SINGLE_RESTAURANT with gifts, 2 DISH, 3 SINGLE_RESTAURANT,
 * 4 HOMEMADE, 5 DISHES, 6 WEBVIEW, 7 OPEN_STORE, 8 REFERRAL) and a promotion deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    /** A multiple-restaurant banner lists the promotion's restaurants from the stand-in; one opens its menu. */
    @Test
    public void bannerListsThePromotionsRestaurants() {
        MainActivity main = startAt("Kora");
        // Index 0 is Sweet weekend, the multiple-restaurant promotion.
        tapBanner(main, 0);
        waitFor(() -> shown(main, PromotionBrowseRestaurantFragment.class) != null);
        ListView list = shown(main, PromotionBrowseRestaurantFragment.class).getView().findViewById(R.id.lv_restaurant);
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Sweet Tooth", "Green Leaf"), names(list));
        assertNotNull(findText(main.getWindow().getDecorView(), "Sweet weekend"));
        // Exactly one request, so the list is fetched once and not again on redisplay.
        assertEquals(1, requests("POST /restaurant/api/v1/promotions/restaurants"));

        shadowOf(list).performItemClick(0);
        waitFor(() -> shown(main, MenuParentFragment.class) != null);
        assertNotNull(findText(shown(main, MenuParentFragment.class).getView(), "Sweet Tooth"));
    }

    /** Each other type the code handles opens its screen; the tab switch comes last, as it leaves the restaurants tab. */
    @Test
    public void eachBannerTypeOpensItsScreen() {
        MainActivity main = startAt("Kora");

        // The DISH banner opens its dish's restaurant menu and leaves that dish's id in the dish
        // navigator.
        tapBanner(main, 2);
        waitFor(() -> shown(main, MenuParentFragment.class) != null);
        assertNotNull(findText(shown(main, MenuParentFragment.class).getView(), "Spice Route"));
        assertEquals("r1_i3", AppDataManager.getInstance().getDishNavigator().dishId);
        back(main);

        tapBanner(main, 3);
        waitFor(() -> shown(main, MenuParentFragment.class) != null);
        assertNotNull(findText(shown(main, MenuParentFragment.class).getView(), "Pizza Piazza"));
        back(main);

        // The WEBVIEW banner shows its title and loads the promotion's URL into the web view.
        tapBanner(main, 6);
        waitFor(() -> shown(main, WebViewPromotionFragment.class) != null);
        Fragment web = shown(main, WebViewPromotionFragment.class);
        assertNotNull(findText(web.getView(), "Food festival"));
        assertEquals("https://api.example/festival", shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        back(main);

        tapBanner(main, 7);
        // OPEN_STORE opens no screen in the app. It starts a view intent for the store URL, so no
        // back step follows.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppUtils.playStoreUrl, store.getDataString());

        tapBanner(main, 8);
        waitFor(() -> shown(main, ReferralsFragment.class) != null);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Free Meal"));
        back(main);

        tapBanner(main, 5);
        waitFor(() -> shown(main, DishFragment.class) != null);
    }

    /** A link /promotion with a restaurant list lists those restaurants. */
    @Test
    public void promotionLinkListsItsRestaurants() {
        MainActivity main = startAt("Kora");
        // restaurantIdList repeats once per restaurant. Here r3 and r6 are listed in that order:
        // Dragon Bowl, then Wrap Street.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dravevan://promotion?promotionType=MULTIPLE_RESTAURANT"
                + "&promotionId=promo_late&promotionName=Late%20night&restaurantIdList=r3&restaurantIdList=r6"));
        // Delivered to the running activity through onNewIntent, as a link opened while the app is
        // up.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link);
        waitFor(() -> shown(main, PromotionBrowseRestaurantFragment.class) != null);
        ListView list = shown(main, PromotionBrowseRestaurantFragment.class).getView().findViewById(R.id.lv_restaurant);
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Dragon Bowl", "Wrap Street"), names(list));
        assertNotNull(findText(main.getWindow().getDecorView(), "Late night"));
    }

    /** Taps the banner page at that index of the pager. */
    static void tapBanner(MainActivity main, int index) {
        ViewPager banners = main.findViewById(R.id.vp_header_banner);
        // The adapter fills once the promotions load, so the wait lasts until the page at this
        // index exists.
        waitFor(() -> banners.isShown() && banners.getAdapter().getCount() > index);
        // No smooth scroll, so the page becomes current at once.
        banners.setCurrentItem(index, false);
        idle();
        // Returns the page the adapter holds for this index. finishUpdate lets the adapter
        // complete the page change so the page's view can be created.
        Fragment page = (Fragment) banners.getAdapter().instantiateItem(banners, index);
        banners.getAdapter().finishUpdate(banners);
        waitFor(() -> page.getView() != null);
        page.getView().performClick();
        idle();
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        // Each back waits for the home page, so the next banner tap starts from there.
        waitFor(() -> shown(main, HomePageFragment.class) != null);
    }
}
