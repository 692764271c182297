/*
 * An ObservableField for data binding that can follow an Rx Observable and republish every value
 * it holds as an Observable.
 */
package com.dorveza.dravevan.tags;

import android.databinding.ObservableField;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class RxObservableField<T> extends ObservableField<T> {

    private BehaviorSubject<T> subject = BehaviorSubject.create();
    private Subscription subscription;

    public RxObservableField(T value) {
        this(value, null);
    }

    /**
     * The initial value is set before subscribing, so a source that emits right away overwrites
     * it.
     */
    public RxObservableField(T value, Observable<T> observable) {
        set(value);

        if (observable != null) {
            subscription = observable.subscribe(new Action1<T>() {
                @Override
                public void call(T t) {
                    set(t);
                }
            });
        }
    }

    public RxObservableField(Observable<T> observable) {
        this(null, observable);
    }

    /**
     * Every value, whether set directly or taken from the source, reaches both the binding
     * listeners and the asObservable subscribers.
     */
    @Override
    public void set(T value) {
        super.set(value);
        subject.onNext(value);
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    /**
     * Stops following the source; the field keeps its last value.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
