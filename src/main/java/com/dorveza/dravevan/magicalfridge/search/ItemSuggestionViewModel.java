/*
 * Turns an item suggestion into row text and republishes row clicks as a stream that the search
 * screen subscribes to.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.helpers.AppUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ItemSuggestionViewModel implements ViewModel {

    public final String priceText;
    public final Spanned descriptionText;
    public final ItemSuggestion suggestion;
    private final BehaviorSubject<Suggestion> clicks;

    public ItemSuggestionViewModel(Context context, ItemSuggestion suggestion) {
        this.suggestion = suggestion;

        // The cast truncates rather than rounds, so a price of 149.99 shows as the currency symbol
        // followed by "149".
        priceText = AppUtils.getCurrencySymbol() + ((int) suggestion.price);
        descriptionText = Html.fromHtml(suggestion.formattedName);
        // A BehaviorSubject also replays the most recent click to any subscriber that arrives
        // after it.
        clicks = BehaviorSubject.create();
    }

    public void onClick(View view) {
        clicks.onNext(suggestion);
    }

    public Observable<Suggestion> observeClicks() {
        // Callers get a read-only view, so they cannot push clicks themselves.
        return clicks.asObservable();
    }

    @Override
    public void unsubscribe() {

    }
}
