/*
 * Collects the page view models for the rating dialog and merges their submitted subjects into one
 * stream, which emits a page each time that page is submitted.
 */
package com.dorveza.dravevan.order.review;

import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RatingDialogViewModel implements ViewModel {
    List<RatingFragmentViewModel> items;
    public final Observable<RatingFragmentViewModel> itemStream;

    public RatingDialogViewModel(List<RatingFragmentViewModel> items) {
        this.items = items;
        List<BehaviorSubject<RatingFragmentViewModel>> ss = new ArrayList<BehaviorSubject<RatingFragmentViewModel>>();
        for(RatingFragmentViewModel item : items) {
            ss.add(item.submitted);
        }
        // An empty list gives a stream that never emits a page.
        itemStream = Observable.merge(ss);
    }

    @Override
    public void unsubscribe() {

    }
}
