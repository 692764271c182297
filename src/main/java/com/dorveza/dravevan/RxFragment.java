/*
 * Mirrors each fragment lifecycle callback into a replaying subject and offers one-shot helpers
 * that fire on the next RESUME or view creation. Subscriptions made through subscribeAndTrack are
 * collected and unsubscribed in onDestroy, after the DESTROY event has been pushed. A separate
 * publish subject carries argument-less signals from emitSignal to observeSignal subscribers.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Observable;
import rx.Subscription;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A BaseFragment that utilizes RxAndroid library.
 */
public class RxFragment extends Fragment {

  /**
   * BehaviorSubject: a new subscriber first receives the most recent event, so the lifecycle
   * helpers can fire immediately for the current state.
   */
  private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
  private PublishSubject signalSubject = PublishSubject.create();
  /**
   * Collects subscriptions tied to this fragment's life; they are unsubscribed in onDestroy.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();


  protected  <T> Subscription subscribeAndTrack(Observable<T> observable, Action1<T> listener){
    // The subscription starts at once, and adding it to the composite means onDestroy will
    // unsubscribe it, so it never outlives the fragment's destruction.
    Subscription subscription = observable.subscribe(listener);
    subscriptions.add(subscription);
    return subscription;
  }


  /**
   * Observe the lifecycle of the fragment
   */
  public Observable<LifecycleEvent> observeLifecycle() {
    return lifecycleSubject.asObservable();
  }

  /* Fragment Lifecycle */

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    lifecycleSubject.onNext(LifecycleEvent.ATTACH);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(LifecycleEvent.CREATE);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lifecycleSubject.onNext(LifecycleEvent.CREATE_VIEW);
  }

  @Override public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(LifecycleEvent.START);
  }

  @Override public void onResume() {
    super.onResume();
    lifecycleSubject.onNext(LifecycleEvent.RESUME);
  }

  @Override public void onPause() {
    lifecycleSubject.onNext(LifecycleEvent.PAUSE);
    super.onPause();
  }

  @Override public void onStop() {
    lifecycleSubject.onNext(LifecycleEvent.STOP);
    super.onStop();
  }

  @Override public void onDestroyView() {
    lifecycleSubject.onNext(LifecycleEvent.DESTROY_VIEW);
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    lifecycleSubject.onNext(LifecycleEvent.DESTROY);
    // clear unsubscribes every tracked subscription but leaves the composite usable, so later
    // calls to subscribeAndTrack still register normally.
    subscriptions.clear();//clean all subscriptions
    super.onDestroy();
  }

  @Override public void onDetach() {
    lifecycleSubject.onNext(LifecycleEvent.DETACH);
    super.onDetach();
  }

  /* Helpers */

  /**
   * Observe the next RESUME event of this Fragment
   */
  public Observable<Void> observeNextResume() {
    // Because the lifecycle subject replays its last event, subscribing while the fragment is
    // resumed emits right away; otherwise the first later RESUME fires, and take(1) then completes
    // the stream.
    return observeLifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
      @Override public Boolean call(LifecycleEvent lifecycleEvent) {
        return lifecycleEvent.equals(LifecycleEvent.RESUME);
      }
    }).map(new Func1<LifecycleEvent, Void>() {
      @Override public Void call(LifecycleEvent event) {
        return null;
      }
    }).take(1);
  }

  public Observable<Void> observeNextCreateView() {
    // Same pattern as observeNextResume but keyed on CREATE_VIEW, which onViewCreated pushes once
    // the view exists.
    return observeLifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
      @Override public Boolean call(LifecycleEvent lifecycleEvent) {
        return lifecycleEvent.equals(LifecycleEvent.CREATE_VIEW);
      }
    }).map(new Func1<LifecycleEvent, Void>() {
      @Override public Void call(LifecycleEvent event) {
        return null;
      }
    }).take(1);
  }

  public boolean emitSignal(){
    // Emits a null item and returns whether any observer was attached; false means the signal went
    // unheard, since the subject keeps no history.
    signalSubject.onNext(null);
    return signalSubject.hasObservers();
  }

  public Observable<Void> observeSignal() {
    return signalSubject.asObservable();
  }
}
