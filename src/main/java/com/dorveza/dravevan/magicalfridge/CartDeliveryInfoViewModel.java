/*
 * Holds display values for a cart's delivery threshold message: the rounded total as text, the
 * rounded value of total minus threshold as text, fixed title string resources, and a restaurant
 * stream that fires from onRestaurantClick.
 */
package com.dorveza.dravevan.magicalfridge;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Restaurant;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class CartDeliveryInfoViewModel implements ViewModel {
    public final String totalText;
    public final String remainingText;
    public final Restaurant restaurant;
    public final int addItemsTitleRes;
    public final int titleRes;
    public final Float threshold;
    private BehaviorSubject<Restaurant> restaurantSubject;

    public CartDeliveryInfoViewModel(Restaurant restaurant, Float total, Float threshold) {
        restaurantSubject = BehaviorSubject.create();
        this.restaurant = restaurant;
        this.titleRes = R.string.txt_mda_title;
        this.threshold = threshold;
        // Math.round rounds halves up, so a total of 149.5 is shown as "150".
        this.totalText = String.valueOf(Math.round(total));
        this.addItemsTitleRes = R.string.txt_mda_add_Items;
        // For example, a total of 180.4 and a threshold of 250 give Math.round(-69.6) = -70, shown
        // as "-70". Both total and threshold must be non-null, because they are unboxed here.
        this.remainingText = String.valueOf(Math.round(total - this.threshold));
    }

    @Override
    public void unsubscribe() {

    }

    // emits the restaurant on click
    public void onRestaurantClick(View v) {
        restaurantSubject.onNext(restaurant);
    }

    public Observable<Restaurant> observeRestaurant() {
        // asObservable hides the subject, so subscribers can listen but cannot push restaurants
        // themselves.
        return restaurantSubject.asObservable();
    }
}
