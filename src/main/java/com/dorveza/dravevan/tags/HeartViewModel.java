/*
 * Turns the fragment's state stream into bindable visibilities and texts, and passes heart taps
 * back to the fragment through tapSubject. Each field is an RxObservableField built from an
 * initial value and a mapped copy of the state stream, so every state change updates all five
 * fields together. The fragment's retry logic subscribes to tapSubject.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;
import android.view.View;

import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class HeartViewModel {

    final Context context;
    public final Observable<HeartScreen.State> stateObservable;
    public final RxObservableField<Integer> loadingVisibility;
    public final RxObservableField<Integer> fillVisibility;
    public final RxObservableField<Integer> movingVisibility;
    public final RxObservableField<String> headingText;
    public final RxObservableField<String> messageText;
    public final BehaviorSubject<Boolean> tapSubject;

    public HeartViewModel(Context context, Observable<HeartScreen.State> stateObservable) {
        this.context = context;
        this.stateObservable = stateObservable;

        // LOADING and ERROR show the loading view, and every other state hides it. When the source
        // replays its current state, as the fragment's BehaviorSubject does, that value replaces
        // INVISIBLE as soon as the field is built.
        loadingVisibility = new RxObservableField<>(View.INVISIBLE, stateObservable.map(new Func1<HeartScreen.State, Integer>() {
            @Override
            public Integer call(HeartScreen.State state) {
                return (state == HeartScreen.State.LOADING || state == HeartScreen.State.ERROR) ? View.VISIBLE : View.INVISIBLE;
            }
        }));

        fillVisibility = new RxObservableField<>(View.INVISIBLE, stateObservable.map(new Func1<HeartScreen.State, Integer>() {
            @Override
            public Integer call(HeartScreen.State state) {
                return state == HeartScreen.State.FILLING ? View.VISIBLE : View.INVISIBLE;
            }
        }));

        movingVisibility = new RxObservableField<>(View.INVISIBLE, stateObservable.map(new Func1<HeartScreen.State, Integer>() {
            @Override
            public Integer call(HeartScreen.State state) {
                // MOVING_COMPLETE is included so the moved image is not hidden when the move ends.
                return (state == HeartScreen.State.MOVING || state == HeartScreen.State.MOVING_COMPLETE)
                        ? View.VISIBLE : View.INVISIBLE;
            }
        }));

        headingText = new RxObservableField<>(this.context.getString(R.string.txt_heart_api_loading_heading),
                stateObservable.map(new Func1<HeartScreen.State, String>() {
                    @Override
                    public String call(HeartScreen.State state) {
                        // NOT_STARTED matches no case, so for that state the heading, like the
                        // message below, becomes null and replaces the initial loading heading.
                        String heading = null;
                        switch (state) {
                            case LOADING:
                            case LOADING_COMPLETE:
                            case API_COMPLETE:
                                // API_COMPLETE and LOADING_COMPLETE keep the loading texts while
                                // the pulse finishes; the success texts begin at FILLING.
                                heading = context.getString(R.string.txt_heart_api_loading_heading);
                                break;
                            case ERROR:
                                heading = context.getString(R.string.txt_heart_api_error_heading);
                                break;
                            case FILLING:
                            case FILLING_COMPLETE:
                            case MOVING:
                            case MOVING_COMPLETE:
                            case COMPLETE:
                                heading = context.getString(R.string.txt_heart_success_heading);
                                break;
                        }

                        return heading;
                    }
                }));

        messageText = new RxObservableField<>(this.context.getString(R.string.txt_heart_api_loading_msg),
                stateObservable.map(new Func1<HeartScreen.State, String>() {
                    @Override
                    public String call(HeartScreen.State state) {
                        String msg = null;
                        switch (state) {
                            case LOADING:
                            case API_COMPLETE:
                            case LOADING_COMPLETE:
                                msg = context.getString(R.string.txt_heart_api_loading_msg);
                                break;
                            case ERROR:
                                msg = context.getString(R.string.txt_heart_api_error_msg);
                                break;
                            case FILLING:
                            case FILLING_COMPLETE:
                            case MOVING:
                            case MOVING_COMPLETE:
                            case COMPLETE:
                                msg = context.getString(R.string.txt_heart_success_msg);
                                break;
                        }

                        return msg;
                    }
                }));

        // Created without an initial value, so a subscriber receives nothing before the first tap.
        tapSubject = BehaviorSubject.create();
    }

    /**
     * The View parameter lets layouts bind this method as a click handler; each tap emits true.
     */
    public void onHeartTap(View view) {
        tapSubject.onNext(true);
    }
}
