package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;

import java.util.List;

/**
 * One search response: the available items, the moods and the restaurants that matched, and the
 * token the next request sends back.
 */
public class SearchResult {
    public final List<Item> items;
    public final List<Mood> moods;
    public final List<RestaurantSearch> restaurants;
    public final String searchToken;

    /**
     * The lists are stored as passed, not copied, and may be null; searchToken is only carried,
     * never interpreted here.
     */
    public SearchResult(List<Item> items, List<Mood> moods, List<RestaurantSearch> restaurants, String searchToken) {
        this.items = items;
        this.moods = moods;
        this.restaurants = restaurants;
        this.searchToken = searchToken;
    }
}
