/*
 * Turns the activity's lifecycle callbacks into RxJava streams so callers can react to foreground
 * changes and to activity results. onPostResume pushes true and onPause pushes false into a
 * replaying foreground subject, and observeForeground completes after the first true it sees.
 * onActivityResult wraps each result and publishes it. observeActivityResults holds each result
 * back until the activity is next in the foreground, so handlers run only once the activity is
 * resumed.
 */
package com.dorveza.dravevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class RxActivity extends FragmentActivity {

  private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
  /**
   * Holds the latest foreground flag and replays it to new subscribers, so observeForeground emits
   * at once when the activity is already resumed.
   */
  private final BehaviorSubject<Boolean> foregroundSubject = BehaviorSubject.create();
  /**
   * Publish-only: a result delivered before a subscriber attaches is not replayed to it.
   */
  private final PublishSubject<ActivityResultData> activityResultSubject = PublishSubject.create();

  /**
   * Emits once as soon as the activity is in the foreground
   */
  public Observable<Boolean> observeForeground() {
    return foregroundSubject.asObservable().filter(new Func1<Boolean, Boolean>() {
      @Override
      public Boolean  call(Boolean foreground) {
        return foreground;
      }
    }).take(1);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(LifecycleEvent.CREATE);
  }

  @Override protected void onStart() {
    super.onStart();
    lifecycleSubject.onNext(LifecycleEvent.START);
  }

  @Override protected void onResume() {
    super.onResume();
    lifecycleSubject.onNext(LifecycleEvent.RESUME);
  }

  @Override protected void onPause() {
    foregroundSubject.onNext(false);
    lifecycleSubject.onNext(LifecycleEvent.PAUSE);
    super.onPause();
  }

  @Override protected void onStop() {
    lifecycleSubject.onNext(LifecycleEvent.STOP);
    super.onStop();
  }

  @Override protected void onDestroy() {
    lifecycleSubject.onNext(LifecycleEvent.DESTROY);
    super.onDestroy();
  }

  @Override protected void onPostResume() {
    super.onPostResume();

    // Foreground is signalled only after resume has fully finished, not in onResume, so anything
    // waiting on it runs against a completely resumed activity.
    foregroundSubject.onNext(true);
  }

  /**
   * Observe on onActivityResult calls.
   * Each result is emitted once the activity is in the foreground.
   */
  public Observable<ActivityResultData> observeActivityResults() {
    return activityResultSubject.asObservable()
        .flatMap(new Func1<ActivityResultData, Observable<ActivityResultData>>() {
          @Override public Observable<ActivityResultData> call(final ActivityResultData result) {
            // Each result waits on its own one-shot foreground stream. onActivityResult runs
            // before onResume, while the flag is still false from onPause, so the result comes out
            // only at the following onPostResume.
            return observeForeground().map(new Func1<Boolean, ActivityResultData>() {
              @Override public ActivityResultData call(Boolean foreground) {
                return result;
              }
            });
          }
        });
  }

  public static class ActivityResultData {
    public int requestCode;
    public int resultCode;
    public Intent data;

    /**
     * Package-private back reference to the activity that received the result.
     */
    final RxActivity activity;

    public ActivityResultData(RxActivity activity, int requestCode, int resultCode, Intent data) {
      this.activity = activity;
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    ActivityResultData result =
        new ActivityResultData(this, requestCode, resultCode, data);
    activityResultSubject.onNext(result);
  }
}
