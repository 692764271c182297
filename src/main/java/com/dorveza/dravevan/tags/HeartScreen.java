/*
 * Submits the user's saved tags to the server and plays a heart animation sequence during and
 * after the call, all driven by one shared state subject. The fragment and its HeartViewModel
 * observe the same subject: the view model maps each state to visibilities and texts, while the
 * fragment starts the next animation or action. On first resume submitTags emits LOADING and the
 * heart pulses until API_COMPLETE; then LOADING_COMPLETE starts the fill, FILLING_COMPLETE starts
 * the move, and MOVING_COMPLETE opens the landing page. On ERROR the pulse stops until a heart tap
 * resets the state and submits again.
 */
package com.dorveza.dravevan.tags;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.databinding.HeartFragmentBinding;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.ionicframework.mychef720363.R;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class HeartScreen extends BaseFragment {

    /**
     * As a BehaviorSubject it holds the current state and replays it to each new subscriber, so
     * animation callbacks can read getValue() and a rebuilt view resumes from the state already
     * reached.
     */
    public BehaviorSubject<State> state = BehaviorSubject.create(State.NOT_STARTED);
    Animation heartAnimation;
    private HeartFragmentBinding binding;
    private HeartViewModel viewModel;
    private ApiClient apiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater);
    }

    private View inflateView(LayoutInflater inflater) {
        // The view model and the subscriptions below use the same subject, so bindings and
        // animations react to identical transitions.
        viewModel = new HeartViewModel(getContext(), state);
        binding = HeartFragmentBinding.inflate(inflater);
        binding.setViewModel(viewModel);

        viewModel.tapSubject.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                retryOnError(aBoolean);
            }

            public void retryOnError(Boolean aBoolean) {
                // Taps in any other state are ignored. The reset to NOT_STARTED comes before
                // submitTags, which then emits LOADING and restarts the pulse.
                if (state.getValue() == State.ERROR) {
                    state.onNext(State.NOT_STARTED);
                    submitTags();
                }
            }
        });

        state.subscribe(new Action1<State>() {
            @Override
            public void call(State state) {
                dispatchState(state);
            }

            public void dispatchState(State state) {
                // States without a case here, such as NOT_STARTED, FILLING, MOVING and ERROR,
                // trigger nothing, so the NOT_STARTED replayed on first subscription starts no
                // animation.
                switch (state) {
                    case LOADING:
                        playHeartAnimation();
                        break;
                    case LOADING_COMPLETE:
                        playFillAnimation();
                        break;
                    case FILLING_COMPLETE:
                        playMoveAnimation();
                        break;
                    case API_COMPLETE:
                        // API_COMPLETE only records the flag; the running pulse notices it when
                        // its current cycle ends.
                        TagUtil.setFlag(mainActivity, Boolean.valueOf(true));
                        break;
                    case MOVING_COMPLETE:
                        navigateToLanding();
                        break;
                }
            }
        });

        return binding.getRoot();
    }

    public void submitTags() {
        apiClient = ApiClient.create(getContext(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                if (apiCallResult.getData() != null) {
                    state.onNext(State.API_COMPLETE);
                } else {
                    state.onNext(State.ERROR);
                }
            }
        });
        // The listener maps a result with data to API_COMPLETE and a result without data to ERROR;
        // LOADING is emitted after the call is issued.
        apiClient.call(ApiClient.ApiType.PutTags, TagUtil.getTags(mainActivity));
        state.onNext(State.LOADING);
    }

    public void playHeartAnimation() {
        heartAnimation = null;
        heartAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation);
        heartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keep pulsing until the API call has finished or failed
                if (state.getValue() == State.API_COMPLETE) {
                    // Example: a pulse that ends while the state is API_COMPLETE emits
                    // LOADING_COMPLETE, which dispatchState turns into the fill animation.
                    state.onNext(State.LOADING_COMPLETE);
                } else if (state.getValue() != State.ERROR) {
                    // While the state is still LOADING another pulse starts; on ERROR neither
                    // branch runs, so the heart stays still until tapped.
                    playHeartAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.countImage.startAnimation(heartAnimation);
    }

    final void playFillAnimation() {
        heartAnimation = null;
        heartAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_animation);
        // A repeat count of zero makes the fill run once, so onAnimationEnd emits FILLING_COMPLETE
        // once.
        heartAnimation.setRepeatCount(0);
        heartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state.onNext(State.FILLING_COMPLETE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // FILLING is emitted before the animation starts, so the view model shows the fill view
        // and the success texts while it plays.
        state.onNext(State.FILLING);
        binding.primaryImage.startAnimation(heartAnimation);
    }

    final void playMoveAnimation() {
        binding.primaryImage.setImageDrawable(null);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_move);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // MOVING, which makes the moving view visible, is emitted 100 ms after the move
                // starts, posted on a Handler bound to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state.onNext(State.MOVING);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state.onNext(State.MOVING_COMPLETE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.secondaryImage.setAnimation(animation);
    }

    /**
     * Requires the parent fragment to be a HomePageFragment; the landing page receives a null
     * GreetingViewModel.
     */
    final void navigateToLanding() {
        ((HomePageFragment) getParentFragment()).showFragment(LandingPageFragment.newInstance((GreetingViewModel) null));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an unstarted flow submits on resume; after ERROR a resume does not retry, so a tap
        // is needed.
        if (state.getValue() == State.NOT_STARTED) {
            submitTags();
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "heartScreen";
    }

    public enum State {
        NOT_STARTED,
        LOADING,
        API_COMPLETE,
        LOADING_COMPLETE,
        FILLING,
        FILLING_COMPLETE,
        MOVING,
        MOVING_COMPLETE,
        ERROR,
        COMPLETE
    }
}
