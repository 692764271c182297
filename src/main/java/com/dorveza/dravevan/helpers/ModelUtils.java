package com.dorveza.dravevan.helpers;

import android.app.Activity;
import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.sync.MenuSyncHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A helper class for various calculations and DAO operations
 */
public class ModelUtils {

    /**
     * Returns this float rounded to have "decimalPlaces" decimal values.
     *
     * @param value         a float
     * @param decimalPlaces no of decimal places
     * @return a rounded double
     */
    public static double roundToDecimals(float value, int decimalPlaces) {
        // Example: 3.14159f with 2 places gives factor 100, 314.159 rounds to 314, result 3.14.
        // Math.round rounds halves up.
        double factor = (float) Math.pow(10, decimalPlaces);
        return (double) Math.round(value * factor) / factor;
    }

    /**
     * An amount of money as shown: the currency symbol and the amount rounded to whole rupees,
     * e.g. 99.5 gives "₹100".
     */
    public static String formatAmount(float amount) {
        return AppUtils.getCurrencySymbol() + Math.round(amount);
    }

    /**
     * A price as shown: the currency symbol and whole rupees, or two decimals when the price has
     * paise, e.g. 120 gives "₹120" and 120.5 gives "₹120.50".
     */
    public static String formatPrice(float price) {
        if (price == Math.round(price)) {
            return AppUtils.getCurrencySymbol() + Math.round(price);
        }
        return AppUtils.getCurrencySymbol() + String.format(Locale.US, "%.2f", price);
    }

    /**
     * Returns true if two lists have the same elements, otherwise false
     *
     * @param list1 the first list
     * @param list2 the second list
     * @return true or false
     */
    public static boolean sameElements(List<?> list1, List<?> list2) {
        // Null lists throw. Counts are not compared beyond size: [a, a, b] and [a, b, b] return
        // true.
        return (list1.size() == list2.size()) && list1.containsAll(list2) && list2.containsAll(list1);
    }

    /**
     * Adds restaurant to pending order. Persists the order
     *
     * @param activity    the parent activity
     * @param restaurant  the selected restaurant
     * @param pickupId    a string
     * @param estimatedTime an integer
     */
    public static void addRestaurantToOrder(Activity activity, Restaurant restaurant, String pickupId,
                                              Integer estimatedTime) {

        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();

        // An invalid group causes a session reset before the restaurant is added.
        if (!orderGroup.isValid()) {
            AppDataManager.getInstance().resetSession(activity);
        }

        Order order = orderGroup.addRestaurant(restaurant, pickupId);

        // The stored restaurant takes over the extra details of the given one and is saved again
        Restaurant dbRestaurant = DatabaseManager.getInstance().getRestaurantDao().load(restaurant.getId());
        // Only an existing row is updated, and only when the given restaurant has extra details;
        // otherwise the stored details are kept.
        if (dbRestaurant != null && restaurant.getExtraDetails() != null) {
            dbRestaurant.setExtraDetails(restaurant.getExtraDetails());
            dbRestaurant.update();
        }

        AppDataManager.getInstance().setPendingOrderCount(estimatedTime);
        AppDataManager.getInstance().attachOrder(activity, order);
    }

    /**
     * Adds restaurant to pending order. Persists the order
     *
     * @param activity    the parent activity
     * @param restaurant  the selected restaurant
     * @param estimatedTime an integer
     */
    public static void addRestaurant(Activity activity, Restaurant restaurant, Integer estimatedTime) {
        // Same as addRestaurantToOrder with no pickup ID.
        addRestaurantToOrder(activity, restaurant, null, estimatedTime);
    }

    /**
     * format the distance and return as a string
     * format: prefix + rounded value
     *
     * @param distanceInMiles distance
     * @return formatted distance
     */
    public static String formatDistance(Float distanceInMiles) {
        // Null gives an empty string with no prefix. Otherwise the value is rounded to a whole
        // number, e.g. 2.5 shows as 3 after the unit prefix.
        if(distanceInMiles == null) {
            return "";
        }
        return AppUtils.getCurrencySymbol() + Math.round(distanceInMiles);
    }

    /**
     * Returns the list of addresses with the ones that restaurants deliver to first,
     * each part sorted by {@link Address.PreviouslySearchedComparator}
     *
     * @param addresses     a list of {@link Address}
     * @return the sorted list
     */
    public static List<Address> sortAddressesByDelivery(List<Address> addresses) {
        List<Address> addressList = new ArrayList<>();
        List<Address> addressList1 = new ArrayList<>();
        List<Address> addressListResult = new ArrayList<>();
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        // Walks from the last address to the first, so the final setAddress call on the order
        // group is for the first input address. Each address's deliverable flag is set in place.
        for (int i = addresses.size() - 1; i >= 0; i--) {
            Address address = addresses.get(i);
            Order.SetAddressError error = orderGroup.setAddress(address);
            // Only the doesn't-deliver error marks an address undeliverable; no error or any other
            // error type counts as deliverable.
            if (error != null && error.type == Order.SetAddressErrorType.RESTAURANT_DOESNT_DELIVER_ERROR) {
                address.setDeliverable(false);
                addressList1.add(address);
            } else {
                address.setDeliverable(true);
                addressList.add(address);
            }
        }

        // Deliverable addresses come first, each group sorted on its own. Empty input gives an
        // empty list.
        if (addressList.size() > 0) {
            Collections.sort(addressList, new Address.PreviouslySearchedComparator());
            addressListResult.addAll(addressList);
        }

        if (addressList1.size() > 0) {
            Collections.sort(addressList1, new Address.PreviouslySearchedComparator());
            addressListResult.addAll(addressList1);
        }

        return addressListResult;
    }

    /**
     * format the estimated time from seconds to string (hours and minutes)
     *
     * @param estimatedDuration    an integer
     * @return a string (time)
     */
    public static String formatDuration(int estimatedDuration) {
        String time = "";
        // Input is in seconds and minutes are truncated: 59 gives "0m", 5400 gives "1h 30m", 7200
        // gives "2h " with the minutes left out.
        if (estimatedDuration < 3600) {
            time = estimatedDuration / 60 + "m";
        } else {
            time = estimatedDuration / 3600 + "h " + ( (estimatedDuration % 3600) > 0 ?
                    ((estimatedDuration % 3600) / 60 + "m") : "");
        }
        return time;
    }

    /**
     * Deletes the restaurant's menu file from local storage
     *
     * @param restaurantId    the restaurant ID
     * @param context       the parent Context
     */
    public static void deleteMenuFile(String restaurantId, Context context) {
        // Any exception is printed and swallowed; a missing file or a failed delete is ignored.
        try {
            MenuSyncHelper menuSyncHelper = new MenuSyncHelper(context);
            File menuFile = menuSyncHelper.getMenuFile(restaurantId);
            if (menuFile != null) {
                menuFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
