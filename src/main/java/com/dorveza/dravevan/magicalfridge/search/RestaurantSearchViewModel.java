/*
 * Derives the text, flags and colors for one restaurant search row and exposes clicks on that row
 * as a stream. Open restaurants show a count for the query and closed ones show their opening
 * time.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RestaurantSearchViewModel implements ViewModel {

    public final RestaurantSearch search;
    public final String deliveryText;
    public final String subtitle;
    private final BehaviorSubject<RestaurantSearch> clicks;
    public final boolean unrated;
    public final boolean hasRating;
    public final boolean hasDelivery;
    public final int subtitleColor;
    public final int subtitleColorDark;

    public RestaurantSearchViewModel(Context context, RestaurantSearch search , String query) {
        this.search = search;

        // Zero means no delivery data; the fallback text is still "0 mins".
        if (search.deliveryMinutes != 0) {
            // Integer division by 60 drops the remainder, so 150 gives "2 mins" and 59 gives "0
            // mins".
            deliveryText = String.valueOf(search.deliveryMinutes / 60) + " mins";
            hasDelivery = true;
        } else {
            hasDelivery = false;
            deliveryText = "0 mins";
        }

        if(search.isOpen) {
            // With 3 cuisines and the query "soup", this shows 3 items for "soup". With no
            // cuisines it shows a single space rather than an empty string.
            this.subtitle = search.cuisineCount > 0 ? search.cuisineCount + " items for \"" + query + "\"" :  " ";
            subtitleColor = R.color.c_text_light_gray;
            subtitleColorDark = R.color.c_text_extra_dark_gray;
        } else {
            // Closed restaurants show opening time text built from openingAt in a medium gray, the
            // same in both color variants.
            this.subtitle = RestaurantListViewAdapter.formatOpeningTime(search.openingAt);
            subtitleColor = R.color.c_text_medium_gray;
            subtitleColorDark = R.color.c_text_medium_gray;
        }

        // Any rating above zero counts as rated, and unrated is always its exact opposite.
        this.hasRating = search.rating > 0;
        this.unrated = !hasRating;
        clicks = BehaviorSubject.create();
    }

    public void onClick(View view) {
        // The whole search object is emitted, so the subscriber can reuse its id and cuisines.
        clicks.onNext(search);
    }

    public Observable<RestaurantSearch> observeClicks() {
        return clicks.asObservable();
    }

    @Override
    public void unsubscribe() {

    }
}
