/*
 * Prepares a restaurant suggestion row: up to two cuisine labels with a visibility flag, delivery
 * text and highlighted name. Row clicks are republished as a stream.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RestaurantSuggestionViewModel implements ViewModel {

    public final String cuisine1;
    public final String cuisine2;
    public final Integer cuisineVisibility;
    public final String deliveryText;
    public final Spanned descriptionText;
    public final boolean hasDeliveryTime;
    public final RestaurantSuggestion suggestion;
    private final BehaviorSubject<Suggestion> clicks;

    public RestaurantSuggestionViewModel(Context context, RestaurantSuggestion suggestion) {
        this.suggestion = suggestion;

        // A null or empty cuisine list hides the cuisine area with GONE instead of showing blank
        // labels.
        if(suggestion.cuisines != null && suggestion.cuisines.size() > 0) {
            cuisine1 = suggestion.cuisines.get(0);
            // With exactly one cuisine, the second label is an empty string.
            cuisine2 = suggestion.cuisines.size() > 1 ? suggestion.cuisines.get(1) : "";
            cuisineVisibility = View.VISIBLE;
        } else {
            cuisine1 = "";
            cuisine2 = "";
            cuisineVisibility = View.GONE;
        }

        // deliveryTime is divided by 60 with integer division, so 1800 gives "30 mins". With the
        // default of 0 this reads "0 mins", which hasDeliveryTime lets the layout hide.
        deliveryText = String.valueOf(suggestion.deliveryTime / 60) + " mins";
        // formattedName is parsed as HTML, so any markup in it shows as styled text.
        descriptionText = Html.fromHtml(suggestion.formattedName);
        clicks = BehaviorSubject.create();

        this.hasDeliveryTime = suggestion.deliveryTime > 0;
    }


    public void onClick(View view) {
        clicks.onNext(suggestion);
    }

    public Observable<Suggestion> observeClicks() {
        return clicks.asObservable();
    }

    @Override
    public void unsubscribe() {

    }
}
