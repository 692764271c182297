/*
 * Holds a restaurant's name, read once for binding, with no subscriptions to release.
 */
package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.dao.Restaurant;

public class RestaurantInfoVM implements ViewModel {
    public final String name;

    public RestaurantInfoVM(Restaurant restaurant){
        name = restaurant.getName();
    }

    @Override
    public void unsubscribe() {
    }
}
