/*
 * Loads one restaurant for the menu screen on a loader background thread and returns it, or null
 * if a needed server fetch fails. It uses the cached row when that row is fresh and no order or
 * scheduling condition demands a reload; otherwise it drops the cache and fetches the restaurant
 * again. For a non-null restaurant it then picks a current timing if none is set and syncs menus
 * for restaurants without scheduling days. It also fetches the menu if none is loaded, refreshes
 * categories and items, and prunes the cart against the new menu.
 */
package com.dorveza.dravevan.provider;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.sync.MenuSyncHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MenuLoader extends SimpleAsyncTaskLoader{

    Context context7;
    private String restaurantId;
    private String menuFilter;

    public MenuLoader(Context context, String restaurantId, String menuFilter) {
        // Passing false for observeChanges makes the base class force a fresh load on every start,
        // even when it already holds a result.
        super(context,false);
        this.restaurantId = restaurantId;
        this.context7 = context;
        this.menuFilter=menuFilter;
    }

    /**
     * The base class calls this for results it discards: a replaced result, results after a reset,
     * and cancelled results. Subclasses override onRestaurantDelivered to handle it.
     */
    @Override
    protected void releaseResult(Object o) {    onRestaurantDelivered((Restaurant) o);    }

    @Override
    public Object loadInBackground() {
        return loadRestaurant();
    }

    public Restaurant loadRestaurant() {
        Restaurant restaurant = (Restaurant) DatabaseManager.getInstance().getRestaurantDao()
                .load(restaurantId);

        Timing timing = AppDataManager.getInstance().getTiming();
        Order order = AppDataManager.getInstance().getOrder();
        // Without an order, both flags stay false and only scheduling days or staleness can
        // trigger a reload.
        boolean hasDeals=false;
        if(order!=null)
            hasDeals=order.hasParentOrderId();

        boolean hasPsCoupon=false;
        if(order!=null)
            hasPsCoupon=order.getSecondaryCoupon()!=null;


        // A positive scheduling days count, a deal display id or a secondary coupon forces a server
        // reload even if the cached copy is fresh.
        boolean loadMenu=false;
        if(restaurant!=null && restaurant.getSchedulingDays()>0)
            loadMenu=true;
        loadMenu= loadMenu || hasDeals || hasPsCoupon;

        // For example, a fresh cached restaurant with 0 scheduling days and no parent order id or
        // secondary coupon takes the cached branch. With 2 scheduling days it takes the reload
        // branch even when fresh.
        if (restaurant != null && !restaurant.isExpired()&& !loadMenu) {
            //restaurant is fresh. use cached version
            if (restaurant != null)
                DatabaseManager.getInstance().getRestaurantDao().refresh(restaurant);
            restaurant = (Restaurant) DatabaseManager.getInstance().getRestaurantDao().load(restaurantId);
        } else {
            // The cached restaurant and all menus are removed before the fetch. If the fetch then
            // fails, the method returns null and nothing cached remains for this restaurant.
            DatabaseManager.getInstance().getRestaurantDao().deleteByKey(restaurantId);
            DatabaseManager.getInstance().getMenuDao().clear();
            //restaurant is stale or needs a reload. load from server.
            final ApiClient.ApiCallResult result = new ApiClient.ApiCallResult(null);
            ApiClient client = ApiClient.createSync(context7, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult callbackResult) {
                    result.setSuccess(callbackResult.isSuccess());
                    if (callbackResult.isSuccess()) {

                    }
                }
            });
            List<String> restIds = new ArrayList<String>();
            restIds.add(restaurantId);
            client.call(ApiClient.ApiType.GetRestaurantsByIds, restIds, DeliveryArea.DeliveryType.DEFAULT,AppDataManager.getInstance().getOrderGroup().isScheduled());

            if (result.isSuccess()) {
                if (restaurant != null)
                    DatabaseManager.getInstance().getRestaurantDao().refresh(restaurant);
                restaurant = (Restaurant) DatabaseManager.getInstance().getRestaurantDao().load(restaurantId);
            }
            else {
                // A failed fetch yields null, which skips all the menu and cart work below.
                restaurant = null;
            }
        }
        if (restaurant != null) {
            // A timing with no id means none has been chosen. The first day name from the
            // scheduling days selects that day's timings, and the current one is stored in
            // AppDataManager so later loads reuse it.
            if(timing.getId()==null) {
                List<String> header= AppUtils.getDayNames(restaurant.getSchedulingDays());
                if (header.size() != 0) {
                    List<Timing> timings = restaurant.getTimings(header.get(0));
                    timing = AppUtils.findCurrentTiming(timings);
                }
                AppDataManager.getInstance().setTiming(timing);
            }

            // Restaurants with no scheduling days get their menus from the menu sync helper;
            // timing times of 0, 0 are used when no timing is set.
            if (restaurant.getSchedulingDays() == 0) {
                try {
                    MenuSyncHelper menuSyncHelper = new MenuSyncHelper(context7);


                    List<String> restIds = new ArrayList<String>();
                    restIds.add(restaurantId);

                    if(timing.getId()==null) {
                        menuSyncHelper.syncMenus(restIds,0,0);
                    } else {
                        menuSyncHelper.syncMenus(restIds, timing.getStartTimeOfDay(), timing.getEndTimeOfDay());
                    }

                    menuSyncHelper.loadMenu(restaurantId);
                } catch (MenuSyncHelper.NoExternalDirectoryException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Captured before the menu request, so the elapsed time can be reported. For example,
            // 2500 ms elapsed is sent as Duration 2.5 to two analytics tools.
            final long startTime = AppUtils.getServerTimeMillis();
            if (!restaurant.hasLoadedMenu()) {
                ApiClient client = ApiClient.createSync(context7, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onApiCallComplete(ApiClient.ApiCallResult result) {
                        System.out.println("" + DatabaseManager.getInstance().getMenuCategoryDao().loadAll().size());
                        if (result.isSuccess()) {

                            double duration = (AppUtils.getServerTimeMillis() - startTime) / 1000d;

                            HashMap<String, Object> properties = new HashMap<>();
                            properties.put("Duration", duration);
                            properties.put("Network Type", AppUtils
                                    .getNetworkType(context7));
                            AnalyticsHelper.dispatchEvent(context7, new AnalyticsHelper.AnalyticsData
                                    ("Menu Loading", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL));
                            AnalyticsHelper.dispatchEvent(context7, new AnalyticsHelper.AnalyticsData
                                    ("Loaded Menu", properties, AnalyticsHelper.AnalyticsTool
                                            .KALEIDOSCOPE));
                        }
                    }
                });

                // A null timing, for instance one not found for the day, requests the menu with
                // times 0, 0.
                if (timing!=null) {
                    client.call(ApiClient.ApiType.GetMenu, restaurantId,menuFilter, timing.getStartTimeOfDay(), timing.getEndTimeOfDay());
                } else {
                    client.call(ApiClient.ApiType.GetMenu, restaurantId,menuFilter, 0L, 0L);
                }
            }
            // hasLoadedMenu is checked again after the GetMenu call, so categories and items are
            // refreshed once the menu is in place.
            if (restaurant.hasLoadedMenu()) {
                refreshMenuCategories(restaurant);
            }

            try{
                // With no current order, getCart throws. The catch absorbs this, so the restaurant
                // is still returned.
                Cart cart= AppDataManager.getInstance().getOrder().getCart();
                if(cart!=null) {
                    cart.removeUnavailableItems();
                    cart.recalculateTotals();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            String localityId= AppDataManager.getInstance().getLocalityManager(context7).getLocalityName();
            if(restaurant!=null&&!"".equals(localityId)){
                restaurant.isDeliverableTo(localityId);
            }


        }
        return restaurant;
    }


    protected void onRestaurantDelivered(Restaurant restaurant) {
    }

    /**
     * Resolves the relations of only the first sorted category and then updates each stored item
     * of this restaurant. An empty or null category list still updates the items.
     */
    private void refreshMenuCategories(Restaurant restaurant) {
        List<MenuCategory> categories = restaurant.getSortedMenuCategories();

        if (categories != null && categories.size() > 0) {
            MenuCategory defaultCategory = categories.get(0);
            defaultCategory.resolveRelations();
        }
        refreshItems();
    }

    private void refreshItems() {
        List<Item> menuItems = DatabaseManager.getInstance().getItemDao()
                .getItemsByRestaurantId(restaurantId);

        for (Item item : menuItems) {
            item.update();
        }
    }

}
