/*
 * Immutable restaurant search result built either from raw values or from a stored Restaurant. A
 * missing rating is normalised to zero and the cuisine count is cached.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.dao.Restaurant;

import java.util.List;

public class RestaurantSearch {

    public final String id;
    public final String name;
    public final float rating;
    public final int deliveryMinutes;
    public final int cuisineCount;
    public final List<String> cuisines;
    public final String imageUrl;
    public final boolean isOpen;
    public final Long openingAt;

    public RestaurantSearch(String id, String name, Float rating, int deliveryMinutes, List<String> cuisines, String imageUrl, boolean isOpen, Long openingAt) {
        this.id = id;
        this.name = name;
        // A null rating becomes 0, which the row view model treats as unrated.
        this.rating = rating != null ? rating : 0;
        this.deliveryMinutes = deliveryMinutes;
        // The cuisines list must not be null, since its size is read here. The list itself is
        // stored as given, not copied.
        this.cuisineCount = cuisines.size();
        this.cuisines = cuisines;
        this.imageUrl = imageUrl;
        this.isOpen = isOpen;
        this.openingAt = openingAt;
    }

    /**
     * Fills the fields from other Restaurant getters: delivery minutes from the delivery duration
     * (null becomes 0) and image from the display logo URL.
     */
    public RestaurantSearch(Restaurant r, List<String> cuisines) {
        // Forwards to the main constructor, so the same null-rating and cuisine-count rules apply.
        // Delivery availability is stored as isOpen.
        this(r.getRestaurantId(),
                r.getName(),
                r.getRating(),
                r.getDeliveryDuration() == null ? 0 : r.getDeliveryDuration(),
                cuisines,
                r.getDisplayLogoUrl(),
                r.isDeliveryAvailable(),
                r.getOpeningAt());
    }

}
