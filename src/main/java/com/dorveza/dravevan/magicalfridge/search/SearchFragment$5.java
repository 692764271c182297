/*
 * Handles a tap on a restaurant search result by loading the restaurant from the local database
 * and opening its menu with the query and cuisines.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Restaurant;

import java.util.ArrayList;

import rx.functions.Action1;

class SearchFragment$5 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$5(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onRestaurantClick((RestaurantSearch) o);
    }

    public void onRestaurantClick(RestaurantSearch restaurantSearch) {
        // The lookup uses the result's id as the key.
        Restaurant r = (Restaurant) DatabaseManager.getInstance().getRestaurantDao().load(restaurantSearch.id);
        // If the restaurant is not stored locally, the tap does nothing.
        if (r != null) {
            // A new ArrayList copy of the cuisine list is handed on, not the result's own list.
            this.fragment.mainActivity.openMenuWithItems(r, fragment.viewModel.query.get(), new ArrayList<String>(restaurantSearch.cuisines));
        }
    }

}
