/*
 * Runs the wallet sign-in or sign-up screen for the session user. When the view is created it asks
 * CitrusHelper which of the user's email or phone number a wallet is bound to. NONE switches the
 * form to sign-up and any other answer to sign-in with that credential, while a failed lookup
 * refreshes the wallet, shows a toast and goes back. Taps on next pass through a password check, a
 * progress overlay, the sign-in or sign-up call and a wallet refresh before the result is logged
 * to analytics. The shared fields mode and credential, set by setMode, decide what the next and
 * forgot-password buttons send.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.FontCache;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SignUpFragment extends ActionBarFragment implements ActionBarProvider{
    EditText passwordBox;
    TextView emailText;
    TextView numberText;
    Button nextButton;
    ErrorRelativeLayout errorLayout;
    RelativeLayout progressLayout;
    Button forgotPasswordButton;
    View whiteScreen;
    RelativeLayout signingUpLayout;
    ImageView citrusLogo;

    /**
     * Filled by configureActionBar and handed out by getActionBarConfig, so its title changes once
     * setMode runs.
     */
    ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Built in onCreateView and subscribed by nothing in this class. The sign-in chain runs only
     * once a caller subscribes through startSignUp or observeSignUp, and those need onCreateView
     * to have run first.
     */
    Observable<Boolean> signUpObservable;
    /**
     * A PublishSubject, so only observers subscribed when a sign-in succeeds receive that
     * emission; nothing is replayed.
     */
    PublishSubject<Void> doneSubject = PublishSubject.create();

    private enum Mode{SIGN_IN, SIGN_UP};

    /**
     * The email or phone number used to sign in and to reset the password; setMode sets it only in
     * sign-in mode.
     */
    String credential;
    /**
     * Null until the bind-type answer reaches setMode.
     */
    Mode mode;
    User user;

    @Override public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    /**
     * Runs twice: from onCreateView while mode is still null, and again from setMode once the mode
     * is known.
     */
    private void configureActionBar(){
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                navigateBack();
            }
        });


        // The null check covers the first call, so the screen shows the sign-in title until the
        // answer turns out to be NONE.
        if(mode != null && mode.equals(Mode.SIGN_UP)) {
            actionBarConfig.setTitle(R.string.title_signup);
        } else {
            actionBarConfig.setTitle(R.string.title_signin);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet_sign_up, container, false);
        // Must come before any use of the bound fields below, which stay null until inject fills
        // them.
        ButterKnife.inject(this, v);

        //bind butterknife

        configureActionBar();

        // Pans instead of resizing while this screen is shown; onDestroyView switches back to
        // resizing.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The bind-type lookup, setMode and the sign-up call all read email and phoneNumber from
        // this user.
        user = SessionManager.getInstance().getUser();


        passwordBox.setTypeface(FontCache.getBodyRegular(activity));

        // Bound to this fragment: an answer that comes after the screen has gone (Back) is dropped.
        AppObservable.bindFragment(this, CitrusHelper.getBindType(user.email, user.phoneNumber))
            .subscribe(new Action1<CitrusHelper.BindType>() {
                @Override public void call(CitrusHelper.BindType bindType) {
                    onBindTypeSelected(bindType);
                }

                // Example: NONE gives SIGN_UP with no bind type, while EMAIL gives SIGN_IN with
                // EMAIL, so the form asks for the password of the email account.
                public void onBindTypeSelected(CitrusHelper.BindType bindType) {
                    if(bindType.equals(CitrusHelper.BindType.NONE)) {
                        setMode(Mode.SIGN_UP, null);
                    } else {
                        setMode(Mode.SIGN_IN, bindType);
                    }
                }
            },
            new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    onConnectError(throwable);
                }

                // The toast and the back navigation wait for refreshWallet to emit, and they run
                // once per emitted value.
                public void onConnectError(Throwable throwable) {
                    AppObservable.bindFragment(SignUpFragment.this, activity.refreshWallet()).subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean aBoolean) {
                            showServerError(aBoolean);
                        }

                        public void showServerError(Boolean aBoolean) {
                            AppUtils.showToast(activity, getString(R.string.err_could_not_connect_to_server), true);
                            navigateBack();
                        }
                    });
                }
            });


        // bindView ends the click stream when nextButton is detached from its window.
        signUpObservable = ViewObservable.bindView(nextButton, ViewObservable.clicks(nextButton))
                .flatMap(new Func1<OnClickEvent, Observable<Boolean>>() {
                    @Override public Observable<Boolean> call(OnClickEvent onClickEvent) {
                        // Sign-in sends any password and leaves the check to the sign-in call.
                        // mode must already be set, since it is read on each tap.
                        if(mode.equals(Mode.SIGN_IN)) {
                            return Observable.just(true);
                        } else {
                            String str = passwordBox.getText().toString();
                            // Sign-up needs at least six characters: "abc12" (5) shows the
                            // constraint toast and yields false, while "abc123" (6) yields true.
                            if(str != null && str.length() >= 6) {
                                return Observable.just(true);
                            } else {
                                AppUtils.showToastResource(activity, R.string.err_password_constraint, true);
                            }
                        }

                        return Observable.just(false);
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    // Drops false, so a rejected password neither shows the overlay nor reaches
                    // the server.
                    @Override public Boolean call(Boolean isPasswordValid) {
                        return isPasswordValid;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override public void call(Boolean isPasswordValid) {
                        onSignInStarted(isPasswordValid);
                    }

                    // Shows the overlay before the network call starts.
                    public void onSignInStarted(Boolean isPasswordValid) {
                        showProgress();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    // Reads the password again at the time of the call. Sign-up sends email, phone
                    // and password, and sign-in sends the chosen credential and password.
                    @Override public Observable<Boolean> call(Boolean aBoolean) {
                        final String str = passwordBox.getText().toString();

                        if(mode.equals(Mode.SIGN_UP)) {
                            return CitrusHelper.signUp(user.email, user.phoneNumber, str);
                        } else if(mode.equals(Mode.SIGN_IN)){
                            return CitrusHelper.signIn(credential, passwordBox.getText().toString());
                        } else {
                            hideProgress();
                            return Observable.just(false);
                        }
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    // Refreshes the wallet whatever the outcome and replaces the refresh's own
                    // value with the sign-in result, so a false from signIn still arrives as false
                    // after the refresh.
                    @Override public Observable<Boolean> call(final Boolean isSignInDone) {
                        return activity.refreshWallet().map(new Func1<Boolean, Boolean>() {
                            @Override public Boolean call(Boolean isDataInjected) {
                                return isSignInDone;
                            }
                        });
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override public void call(Boolean isSignInDone) {
                        onSignUpResult(isSignInDone);
                    }

                    // Only a failure hides the overlay; on success it stays up while doneSubject
                    // tells observers to close the screen. CitrusHelper.credentialsFailed picks
                    // between the invalid-password toast and the generic one.
                    public void onSignUpResult(Boolean isSignInDone) {
                        LogHelper.debug("SignUp Page", "Signup successful?  " + isSignInDone);
                        if(!isSignInDone) {
                            hideProgress();

                            AnalyticsHelper.AnalyticsData mixPanelData = new AnalyticsHelper.AnalyticsData("DraveVan Wallet SignIn/SignUp Failure", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            Map<String, String> kPanelDataMap = new HashMap<String, String>();
                            kPanelDataMap.put("source", "dravevan_wallet");
                            AnalyticsHelper.AnalyticsData kData = new AnalyticsHelper.AnalyticsData("Failed to SignIn", kPanelDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, mixPanelData);
                            AnalyticsHelper.dispatchEvent(activity, kData);

                            if(CitrusHelper.credentialsFailed) {
                                AppUtils.showToast(activity, getString(R.string.err_password_invalid), true);
                            } else {
                                AppUtils.showToast(activity, getString(R.string.err_something_went_wrong), true);
                            }
                        } else {
                            AnalyticsHelper.AnalyticsData mixPanelData = new AnalyticsHelper.AnalyticsData("DraveVan Wallet SignIn/SignUp Successful", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            Map<String, String> kPanelDataMap = new HashMap<String, String>();
                            kPanelDataMap.put("source", "dravevan_wallet");
                            AnalyticsHelper.AnalyticsData kData = new AnalyticsHelper.AnalyticsData("Signed In", kPanelDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, mixPanelData);
                            AnalyticsHelper.dispatchEvent(activity, kData);
                            doneSubject.onNext(null);
                        }
                    }
                });


        // Subscribed at once, unlike the sign-up chain, and not bound to the view or the fragment.
        // Each tap logs two analytics events and requests a reset for credential, which is set
        // only in sign-in mode; in sign-up mode setMode hides this button.
        ViewObservable.clicks(forgotPasswordButton)
                .flatMap(new Func1<OnClickEvent, Observable<Boolean>>() {
                    @Override public Observable<Boolean> call(OnClickEvent onClickEvent) {
                        AnalyticsHelper.AnalyticsData mixPanelData = new AnalyticsHelper.AnalyticsData("Forgot Password Clicked", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData kData = new AnalyticsHelper.AnalyticsData("Clicked Forgot Password", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, mixPanelData);
                        AnalyticsHelper.dispatchEvent(activity, kData);

                        return CitrusHelper.resetPassword(credential);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean isSuccessful) {
                        onResetPasswordResult(isSuccessful);
                    }

                    // true shows the reset-link toast, and false shows the generic error.
                    public void onResetPasswordResult(Boolean isSuccessful) {
                        if(isSuccessful) {
                            AppUtils.showToastResource(activity, R.string.txt_reset_password_link_sent, true);
                        } else {
                            AppUtils.showToastResource(activity, R.string.err_something_went_wrong, true);
                        }
                    }
                });

        //logos
        citrusLogo.setImageResource(R.drawable.citrus_logo_big);
        return v;
    }

    /**
     * Passes on only the successful results.
     */
    public Observable<Boolean> observeSignUp() {
        // Emits only true, so failed attempts end here after their toast.
        return signUpObservable.filter(new Func1<Boolean, Boolean>() {
            @Override public Boolean call(Boolean val) {
                return val;
            }
        });
    }

    /**
     * Emits once the form is on screen, when startSignUp can be called.
     */
    public Observable<Void> observeReady() {
        return observeNextCreateView();
    }

    /**
     * Sign-in or sign-up runs on each tap of next; this emits each time one succeeds.
     */
    public Observable<Boolean> startSignUp() {
        return observeSignUp();
    }

    /**
     * Emits after each successful sign-in or sign-up, before its result reaches startSignUp's
     * subscribers, so the screen can be closed.
     */
    public Observable<Void> observeDone() {
        return doneSubject.asObservable();
    }

    /**
     * Emits once when this screen is destroyed, whatever its outcome.
     */
    public Observable<Void> observeCompletion() {
        // Passes only DESTROY events and turns them into null, and take(1) completes the stream
        // after the first one.
        return observeLifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
            @Override public Boolean call(LifecycleEvent event) {
                return event.equals(LifecycleEvent.DESTROY);
            }
        }).map(new Func1<LifecycleEvent, Void>() {
            @Override public Void call(LifecycleEvent event) {
                return null;
            }
        }).take(1);
    }

    /**
     * Shows the form and hides the progress and error layouts; setMode then hides whichever fields
     * its mode does not use.
     */
    private void showFormViews() {
        emailText.setVisibility(View.VISIBLE);
        passwordBox.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        forgotPasswordButton.setVisibility(View.VISIBLE);
        citrusLogo.setVisibility(View.VISIBLE);

        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * bindType is the Mode to enter, and bindTypeEnum is the account's bind type, null for
     * sign-up. Example: SIGN_IN with EMAIL sets credential to user.email and hides the number,
     * while any other bind type uses user.phoneNumber and hides the email.
     */
    private void setMode(Mode bindType, CitrusHelper.BindType bindTypeEnum) {
        emailText.setText(user.email);
        numberText.setText(user.phoneNumber);

        showFormViews();
        // Must be set before the analytics map below reads it.
        mode = bindType;

        HashMap<String, String> mixpanelDataMap = new HashMap<String, String>();
        mixpanelDataMap.put("Mode", mode.equals(Mode.SIGN_IN)? "Sign In" : "Sign Up");
        AnalyticsHelper.AnalyticsData mixPanelData = new AnalyticsHelper.AnalyticsData("DraveVan Wallet SignIn/SignUp Page Opened", mixpanelDataMap,AnalyticsHelper.AnalyticsTool.MIXPANEL);

        // Refers to the same HashMap as mixpanelDataMap, so the put adds "source" to the map
        // already passed to mixPanelData.
        Map<String, String> kPanelDataMap = mixpanelDataMap;
        kPanelDataMap.put("source", "dravevan_wallet");
        AnalyticsHelper.AnalyticsData kData = new AnalyticsHelper.AnalyticsData("Clicked Sign In", kPanelDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(activity, mixPanelData);
        AnalyticsHelper.dispatchEvent(activity, kData);

        if(bindType.equals(Mode.SIGN_UP)) {
            forgotPasswordButton.setVisibility(View.GONE);
            passwordBox.setHint(getResources().getString(R.string.txt_setup_password));
        } else {
            passwordBox.setHint(getResources().getString(R.string.txt_enter_password));
            // bindTypeEnum is non-null here because onBindTypeSelected passes the bind type for
            // every answer other than NONE.
            if(bindTypeEnum.equals(CitrusHelper.BindType.EMAIL)) {
                credential = user.email;
                numberText.setVisibility(View.GONE);
            } else {
                credential = user.phoneNumber;
                emailText.setVisibility(View.GONE);
            }
        }

        // Called again so the title matches the mode now set.
        configureActionBar();
    }


    /**
     * The overlay and the white screen cover the form while a request runs; hideProgress undoes
     * both.
     */
    final void showProgress() {
        signingUpLayout.setVisibility(View.VISIBLE);
        whiteScreen.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        signingUpLayout.setVisibility(View.GONE);
        whiteScreen.setVisibility(View.GONE);
    }

    @Override public void onDestroyView() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroyView();
    }

    @Override public String getScreenName() {
        return ScreenNames.signInScreen;
    }
}
