/*
 * Wraps one suggestion for a list row, exposing its HTML-rendered text and a visibility flag, and
 * republishes clicks on the row as a stream of selected suggestions.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class WordSuggestionViewModel implements ViewModel {
    public final Suggestion suggestion;
    public final Spanned text;
    public final Integer visibility;
    private final BehaviorSubject<Suggestion> subject;

    public WordSuggestionViewModel(Suggestion suggestion, boolean visible) {
        visibility = visible ? View.VISIBLE : View.INVISIBLE;
        this.suggestion = suggestion;
        // formattedName is parsed as HTML, so any markup in it becomes styling spans on the row
        // text.
        text = Html.fromHtml(suggestion.formattedName);
        // A BehaviorSubject replays the most recent click to a subscriber that joins later.
        subject = BehaviorSubject.create();
    }

    public void onClick(View view) {
        subject.onNext(suggestion);
    }

    public Observable<Suggestion> observeSelection() {
        return subject.asObservable();
    }

    @Override
    public void unsubscribe() {

    }
}
