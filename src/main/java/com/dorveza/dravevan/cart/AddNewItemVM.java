/*
 * Serves as the cart's add-item row: each click pushes this view model into a BehaviorSubject that
 * changes exposes, so subscribers get the latest click.
 */
package com.dorveza.dravevan.cart;

import android.view.View;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AddNewItemVM implements ViewModel {
    private final BehaviorSubject<AddNewItemVM> subject;
    public final Observable<AddNewItemVM> changes;

    public AddNewItemVM(){
        this.subject = BehaviorSubject.create();
        this.changes = subject.asObservable();
    }

    public void onAddClick(View view){
        subject.onNext(this);
    }

    @Override
    public void unsubscribe() {

    }
}
