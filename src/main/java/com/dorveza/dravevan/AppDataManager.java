/*
 * Holds the app's in-memory session state as a lazily created singleton: the selected restaurant
 * and its menu categories, the current order with its cart manager and offer controller, the group
 * of unsaved orders, and the timing, address and quick filter. attachOrder starts a session by
 * first calling resetSession, which persists an editable order, deletes a virtual restaurant and
 * offers with no restaurant id from the database, and clears the per-order fields; endSession does
 * the same and then empties the order group. Small persistent values such as version markers, the
 * last explored locality id, popup details and timestamps go through one private
 * shared-preferences file. resetInstance drops the singleton, so the next getInstance starts with
 * empty state.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.OfferDao;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.menu.DishNavigator;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that defines the complete app data representation.
 */
public class AppDataManager {
    /**
     * Created on the first getInstance call and set back to null by resetInstance.
     */
    private static AppDataManager instance = null;

    // List of cuisine names.
    List<String> cuisineNames = new ArrayList<>();
    /**
     * Kept apart from cuisineNames; setting one list does not update the other.
     */
    List<Cuisine> cuisines = new ArrayList<>();

    // Current selected restaurant
    private Restaurant restaurant = new Restaurant();
    /**
     * setMenuCategories clears and refills this same list instead of replacing it, so a list
     * obtained earlier from getMenuCategories sees later updates.
     */
    private List<MenuCategory> menuCategories = new ArrayList<>();

    // current address being worked upon
    private Address address;

    // Cart manager of the current order
    private CartManager cartManager;

    // All the unsaved orders in a single place
    private OrderGroup orderGroup = new OrderGroup();

    // Current order (it is like a session Id)
    private Order order;
    /**
     * Null until setPendingOrderCount is called.
     */
    private Integer pendingOrderCount;

    /**
     * Built lazily by getTiming when null.
     */
    private Timing timing;

    /**
     * Assigned only at construction; endSession clears its orders but the group object itself is
     * kept for the life of this manager.
     */
    public OrderGroup getOrderGroup() {
        return orderGroup;
    }

    public void setOfferController(OfferController offerController) {
        this.offerController = offerController;
    }

    public OfferController getOfferController() {
        return offerController;
    }

    /**
     * Checks the constant's name() against the payment types that SettingsManager reports as
     * supported.
     */
    public boolean isPaymentModeEnabled(Order.PaymentMode mode) {
        return SettingsManager.getInstance().isPaymentTypeSupported(mode.name());
    }

    /**
     * Returns true on the first exact, case-sensitive match in the array fetched for settingKey; a
     * null array or null entries give false rather than an exception.
     */
    public boolean hasSettingValue(String settingKey, String value) {
        String[] valuesArray = SettingsManager.getInstance().getSupportedPaymentTypes(settingKey);
        if (valuesArray != null) {
            for (String s : valuesArray) {
                if (s != null && s.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public enum CalraDor {
        DRAVEVAN_DEFAULT,
        CITRUS,
        PAYTM,
        MOBIKWIK,
        PAYUMONEY,
        OLA,
        FREECHARGE
    }

    public static final HashMap<Order.PaymentMode, Enum> calraDorMap = new HashMap<>();

    private OfferController offerController;

    private DishNavigator dishNavigator;

    //Current Active Quick Filter
    private QuickFilter quickFilter;

    /**
     * Private so instances come only from getInstance.
     */
    private AppDataManager() {
    }

    public List<Cuisine> getCuisines() {
        return cuisines;
    }

    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    public void setCuisineNames(List<String> cuisineNames) {
        this.cuisineNames = cuisineNames;
    }

    public List<String> getCuisineNames() {
        return cuisineNames;
    }

    public static AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * Every persisted value here shares the file "app_data"; MODE_MULTI_PROCESS is combined with
     * MODE_PRIVATE so the file is reloaded on each lookup.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Never returns null: with no timing set, it builds one with an empty name whose start and end
     * are both the current server time in seconds, and keeps it for later calls.
     */
    public Timing getTiming() {
        if (timing == null) {
            timing = new Timing();
            timing.setName("");
            timing.setStart(AppUtils.getServerTimeSeconds());
            timing.setEnd(AppUtils.getServerTimeSeconds());
        }
        return timing;
    }

    public void setTiming(Timing timing) {
        this.timing = timing;
    }

    /**
     * Clears only the id of an existing timing, keeping its name, start and end; with no timing it
     * does nothing and does not create one.
     */
    public void clearTimingNote() {
        if (timing != null) {
            timing.setId(null);
        }
    }

    public Integer getPendingOrderCount() {
        return pendingOrderCount;
    }

    public void setPendingOrderCount(Integer pendingOrderCount) {
        this.pendingOrderCount = pendingOrderCount;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * Hands the restaurant to the order group before storing it. resetSession later replaces this
     * field with an empty Restaurant without touching the group.
     */
    public void setRestaurant(Restaurant restaurant) {
        orderGroup.setRestaurant(restaurant);
        this.restaurant = restaurant;
    }

    /**
     * A null argument leaves the list empty.
     */
    public void setMenuCategories(List<MenuCategory> menuCategories) {
        this.menuCategories.clear();
        if(menuCategories != null) {
            this.menuCategories.addAll(menuCategories);
        }
    }

    public List<MenuCategory> getMenuCategories() {
        return menuCategories;
    }

    /**
     * A null locality is ignored; otherwise its name is recorded as the "Last Browsed Location"
     * analytics profile property before the locality manager switches to it.
     */
    public void selectLocality(Locality locality, Activity activity) {
        if (locality != null) {
            //generate analytics for last active log
            HashMap<String,String> props = new HashMap<>();
            props.put("Last Browsed Location",locality.getName());
            AnalyticsHelper.setProfile(activity,props);

            getLocalityManager(activity).setLocality(locality);
        }
    }

    private void setCartManager(CartManager cartManager) {
        this.cartManager = cartManager;
    }

    public CartManager getCartManager() {
        return cartManager;
    }

    /**
     * Gets or creates the order group's cart manager for this restaurant id; unlike getCartManager
     * it does not depend on an attached order.
     */
    public CartManager getCartManagerById(String restaurantId) {
        return orderGroup.getOrCreateCartManager(restaurantId);
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Resets the previous session first, so the old order is persisted and shared fields are
     * cleared before the new order is stored. A null order only resets; otherwise the cart manager
     * comes from the order group by the order's restaurant id and a new offer controller is built
     * for the order.
     */
    public void attachOrder(Activity activity, Order order) {
        resetSession(activity);
        this.order = order;
        if (this.order != null) {
            setCartManager(orderGroup.getOrCreateCartManager(this.order.getRestaurantId()));
            setOfferController(new OfferController(this.order, activity));
        }
    }


    /**
     * Steps run in order: the old order is persisted and possibly removed from the group while the
     * field still holds it, and only then are the fields cleared.
     */
    public void resetSession(Context context) {
        if (order != null && order.isEditable()) {
            order.persist();
        }

        try {
            // A restaurant whose status is VIRTUAL is deleted from the local database by its id; a
            // NullPointerException anywhere in this lookup is printed and swallowed so the reset
            // continues.
            Restaurant restaurant = getInstance().getRestaurant();
            if (restaurant != null) {
                Restaurant.ActiveStatus status = restaurant.getStatus();
                if (status != null) {
                    if (status.equals(Restaurant.ActiveStatus.VIRTUAL)) {
                        DatabaseManager.getInstance().getRestaurantDao().deleteRestaurant(restaurant.getId(), context);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // If the group's minimum order is not met, the current order is taken out of the group.
        if (!orderGroup.isMinimumOrderMet()) {
            orderGroup.removeOrder(order);
        }
        order = null;
        cartManager = null;
        OfferManager.resetInstance();
        restaurant = new Restaurant();
        // Deletes, through the offer dao, every stored offer whose restaurant id column is NULL.
        String whereCondition = OfferDao.Properties.restaurantIdProperty.columnName + " IS NULL ";
        DatabaseManager.getInstance().getOfferDao().deleteWhere(whereCondition, null);
        getInstance().setOfferController(null);
    }

    /**
     * Also empties the order group after resetting, so no unsaved orders outlive the session.
     */
    public void endSession(Context context) {
        resetSession(context);
        //orders list should be empty when session ends
        getOrderGroup().clearOrders();
    }

    public void setLastVersionPopUpShown(Context context, String version) {
        // commit() writes synchronously before returning; setPopupDetails uses apply() instead.
        getPreferences(context).edit().putString("last_version_pop_up_shown", version).commit();
    }

    public String getLastVersionPopUpShown(Context context) {
        // Returns "0.0.0" when nothing has been stored.
        return getPreferences(context).getString("last_version_pop_up_shown", "0.0.0");
    }

    public void setLastExploredLocalityId(String slug, Context context) {
        getPreferences(context).edit().putString("last_explored_locality_id", slug).commit();
    }

    private String getLastExploredLocalityId(Context context) {
        return getPreferences(context).getString("last_explored_locality_id", null);
    }

    /**
     * Returns null when context is null or no id was saved; otherwise loads the locality from the
     * locality dao by the saved id and casts the result.
     */
    public Locality getLastExploredLocality(Context context) {
        Locality locality = null;

        if (context != null) {
            String slug = getLastExploredLocalityId(context);
            if (slug != null) {
                locality = (Locality) DatabaseManager.getInstance().getLocalityDao().load(slug);
            }
        }

        return locality;
    }

    /**
     * Saves through the order dao only an editable order with at least one cart item and no coupon
     * code; for example, an editable order with 2 items and no coupon is saved, while the same
     * order with a coupon is not.
     */
    public void persistOrder() {
        if (order != null && order.isEditable()) {
            // We'd save current order only if some dishes are present
            if (order.getCart().getItemCount() > 0 && !order.hasCouponCode()) {
                DatabaseManager.getInstance().getOrderDao().saveOrder(order);
            }
        }
    }

    public void setPreviousAppVersion(Context context, String version) {
        // A null version is ignored, keeping any value stored before.
        if (version != null) {
            getPreferences(context).edit().putString("previous_app_version", version).commit();
        }
    }

    public String getPreviousAppVersion(Context context) {
        return getPreferences(context).getString("previous_app_version", null);
    }

    public void setAutoExpandTabs(Context context, boolean shouldAutoExpandTabs) {
        getPreferences(context).edit().putBoolean("auto_expand_tabs", shouldAutoExpandTabs).commit();
    }

    public boolean isAutoExpandTabs(Context context) {
        // False when nothing has been stored.
        return getPreferences(context).getBoolean("auto_expand_tabs", false);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public DishNavigator getDishNavigator() {
        return dishNavigator;
    }

    public void setDishNavigator(DishNavigator dishNavigator) {
        this.dishNavigator = dishNavigator;
    }

    /**
     * Builds a new list of each cuisine's getId() in list order and leaves the stored cuisineNames
     * unchanged; a null argument throws NullPointerException.
     */
    public List<String> toCuisineNames(List<Cuisine> cuisines) {
        List<String> cuisineNames = new ArrayList<>();
        for (Cuisine cuisine : cuisines) {
            cuisineNames.add(cuisine.getId());
        }
        return cuisineNames;
    }

    public LocalityManager getLocalityManager(Context context) {
        return LocalityManager.getInstance(context);
    }

    public void setLastNotificationFetchedTimestamp(Context context, long timestamp) {
        getPreferences(context).edit().putLong("last_notification_fetched_timestamp", timestamp).commit();
    }

    public long getLastNotificationFetchedTimestamp(Context context) {
        // Returns 0 when nothing has been stored.
        return getPreferences(context).getLong("last_notification_fetched_timestamp", 0l);
    }

    /**
     * Created lazily, so callers always get a filter; setQuickFilter(null) makes the next call
     * create a fresh one.
     */
    public QuickFilter getQuickFilter() {
        if(quickFilter == null) {
           quickFilter = new QuickFilter();
        }
        return quickFilter;
    }

    public void setQuickFilter(QuickFilter quickFilter) {
        this.quickFilter = quickFilter;
    }

    /**
     * Called from BaseActivity.onDestroy. All in-memory state, including the order group, goes
     * with the old instance, while shared preferences remain.
     */
    public static void resetInstance() {
        instance = null;
    }

    public void setPopupDetails(Context context, JSONObject details) {
        // A null object stores a null string, which SharedPreferences treats as removing the key;
        // apply() writes asynchronously.
        String detailsStr = details==null ? null: details.toString();
        getPreferences(context).edit().putString("popup_details", detailsStr).apply();
    }

    public JSONObject getPopupDetails(Context context) {
        // Never returns null: a missing key gives "" and, like any text that is not a JSON object,
        // fails to parse, so an empty JSONObject is returned.
        String detailsStr = getPreferences(context).getString("popup_details", "");
        JSONObject details;
        try {
            details = new JSONObject(detailsStr);
        } catch (JSONException e) {
            details = new JSONObject();
        }
        return details;
    }

    public long getUserLastContactsUpdateTimestamp(Context context) {
        // Returns 0 when nothing has been stored.
        return getPreferences(context).getLong("user_last_contacts_update_timestamp", 0l);
    }
}
