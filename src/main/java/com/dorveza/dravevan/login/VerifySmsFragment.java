/*
 * Runs the one-time-code step of phone login. A four-character code is typed, or a token arrives
 * from SmsReceiver, and is sent for verification; success finishes login through the parent
 * LoginFragment. onCreateView binds the views, reads the voice-call gap and limit from shared
 * preferences, and starts a countdown, after which Call me can request a verification call. Each
 * call request restarts the countdown and draws on remainingCallAttempts until the button row is
 * hidden. Fields such as infoText, callMeEnabled and verificationInProgress tie the timer,
 * animation, text-watcher and verification callbacks together.
 */
package com.dorveza.dravevan.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import rx.functions.Action1;

import java.util.HashMap;

public class VerifySmsFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Milliseconds per second: it converts the preference gap from seconds to milliseconds and is
     * the countdown's tick interval.
     */
    private static final int defaultDelayMillis = 1000;

    protected CustomEditText confirmationCode;

    protected TextView userPhoneNoText;
    protected TextView userInfoTextView;
    protected CustomButton callMeButton;
    protected CustomButton callAgainButton;
    protected CustomTextView timerTextView;
    protected CustomTextView didNotReceiveCallTextView;
    protected CustomTextView otherInfoTextView;
    protected RelativeLayout btnRelativeLayout;
    protected ShimmerFrameLayout shimmerLayout;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Set while a verification request is outstanding, so verifyCode ignores further submissions
     * until a listener callback clears it.
     */
    boolean verificationInProgress = false;
    CustomProgressDialog progressDialog;
    private View actionBarRightView;
    Button actionBarNextButton;
    /**
     * Text that fadeOutAndShow writes into a CustomTextView when its fade-out ends, so it must be
     * assigned before that call.
     */
    String infoText;
    private SessionManager sessionManager;

    private CountDownTimer countDownTimer;
    /**
     * Length of every countdown on this screen, taken from the voice-call gap preference.
     */
    int timeoutMillis;
    /**
     * Calls still allowed after the first one; it starts at the preference limit minus one.
     */
    int remainingCallAttempts;

    /**
     * Becomes true only when the first countdown ends with an empty code field. After that, the
     * text watcher re-enables the call buttons whenever the field is emptied.
     */
    boolean callMeEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_verify_sms, container, false);
        ButterKnife.inject(this, view);

        sessionManager = SessionManager.getInstance();

        // The displayed number always has "+91-" put in front of the stored phone number.
        String user_phno = "+91-" + sessionManager.getUser().phoneNumber;
        userPhoneNoText.setText(user_phno);

        callMeEnabled = false;

        // Not cancelable, so the dialog stays up until a verification callback dismisses it.
        progressDialog = new CustomProgressDialog(mainActivity);
        progressDialog.setMessage("Verifying code");
        progressDialog.setCancelable(false);

        // Example: a gap of "30" gives 30 * 1000 = 30000 ms, and a limit of "3" gives 2 remaining
        // attempts. A value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        timeoutMillis = Integer.parseInt(SharedPreferencesManager.getOtpVoiceCallGap(mainActivity)) * defaultDelayMillis;
        remainingCallAttempts =  Integer.parseInt(SharedPreferencesManager.getOtpVoiceCallLimit(mainActivity)) - 1;
        otherInfoTextView.setText(String.format(getString(R.string.txt_tap_on_call_me), SharedPreferencesManager.getOtpVoiceCallGap(mainActivity)));

        confirmationCode.requestFocus();
        confirmationCode.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        confirmationCode.setBackgroundResource(R.drawable.edit_text_border_background);
        confirmationCode.setPadding(5, 0, 5, 0);

        // Call me stays disabled until the first countdown ends.
        callMeButton.setEnabled(false);

        // When this first countdown ends, Call me is enabled only if nothing has been typed yet.
        // The UI change runs inside a subscription to the activity's ready observable.
        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
            @Override
            public void onTimerComplete() {
                mainActivity.getReadyObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if(confirmationCode.getText().toString().trim().isEmpty()) {
                            callMeButton.setEnabled(true);
                            callMeEnabled = true;
                        }
                    }
                });
            }
        });

        callMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clickable is cleared to block repeat taps while the request runs. requestCallMe
                // restores it on failure, and fadeInAndShow restores it when the button is faded
                // out.
                callMeButton.setClickable(false);

                requestCallMe(new CallRequestApiCompleteListener() {
                    @Override
                    public void onCallRequestComplete() {

                        // Trace with a limit of 3: attempts start at 2 and this success leaves 1.
                        // The next Call again countdown finds 1, offers the button again and
                        // leaves 0. The countdown after that press finds 0 and hides the buttons,
                        // so three calls are possible in all.
                        remainingCallAttempts--;

                        // Call me gives way to the shimmer. Passing otherInfoTextView as both
                        // views swaps its text to infoText with a fade.
                        fadeOutAndShow(callMeButton, shimmerLayout);
                        showToast(getString(R.string.txt_call_request_sent));
                        infoText = getString(R.string.txt_after_call_me);
                        fadeOutAndShow(otherInfoTextView, otherInfoTextView);

                        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
                            @Override
                            public void onTimerComplete() {

                                mainActivity.getReadyObservable().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        // After the wait, the shimmer gives way to Call again, and
                                        // the info line gives way to the did-not-receive message.
                                        fadeOutAndShow(shimmerLayout, callAgainButton);
                                        infoText = getString(R.string.txt_didnot_receive_call);
                                        fadeOutAndShow(otherInfoTextView, didNotReceiveCallTextView);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        callAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callAgainButton.setClickable(false);

                requestCallMe(new CallRequestApiCompleteListener() {
                    @Override
                    public void onCallRequestComplete() {

                        showToast(getString(R.string.txt_call_request_sent));
                        fadeOutAndShow(callAgainButton, shimmerLayout);
                        infoText = "00" + " : " + timeoutMillis/1000;
                        // Switches straight from the did-not-receive message back to the info
                        // line, fading it in without a fade-out step.
                        didNotReceiveCallTextView.setVisibility(View.GONE);
                        otherInfoTextView.setVisibility(View.VISIBLE);

                        otherInfoTextView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in));

                        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
                            @Override
                            public void onTimerComplete() {

                                mainActivity.getReadyObservable().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        // While attempts remain, Call again is offered once more.
                                        // Otherwise the button row is hidden, the info line shows
                                        // the try-later text, and the exhaustion event goes to
                                        // both analytics tools.
                                        if (remainingCallAttempts > 0) {

                                            fadeOutAndShow(shimmerLayout, callAgainButton);
                                            infoText = getString(R.string.txt_didnot_receive_call);
                                            fadeOutAndShow(otherInfoTextView, didNotReceiveCallTextView);

                                            remainingCallAttempts--;
                                        } else {

                                            infoText = getString(R.string.txt_try_after_some_time);
                                            btnRelativeLayout.setVisibility(View.GONE);
                                            fadeOutAndShow(otherInfoTextView, otherInfoTextView);
                                            fadeOutAndShow(shimmerLayout, otherInfoTextView);

                                            AnalyticsData attemptsExhausted =
                                                    new AnalyticsData("Exhausted Call Verification Attempts", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                            AnalyticsData attemptsExhaustedK =
                                                    new AnalyticsData("Exhausted Call Verification Attempts", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                                            AnalyticsHelper.dispatchEvent(mainActivity, attemptsExhausted);
                                            AnalyticsHelper.dispatchEvent(mainActivity, attemptsExhaustedK);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // Must run before the following lines, because they use the actionBarNextButton it
        // creates.
        setupActionBar(inflater);
        // Next starts disabled; the text watcher enables it only for a trimmed code of exactly
        // four characters.
        actionBarNextButton.setEnabled(false);
        // This listener replaces the one set in setupActionBar, so tapping Next also hides the
        // keyboard after submitting.
        actionBarNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
                mainActivity.hideKeyboard();
            }
        });

        confirmationCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after every edit. It first resets the wrong-code display, then sets button
            // states from the trimmed text. For example, "1234" enables Next and disables the call
            // buttons, while "" disables Next and re-enables the call buttons only when
            // callMeEnabled is set.
            public void afterTextChanged(Editable s) {
                showEnterCode();
                if(confirmationCode.getText().toString().trim().isEmpty()) {
                    if(callMeEnabled) {
                        callAgainButton.setEnabled(true);
                        callMeButton.setEnabled(true);
                    }
                } else {
                    callAgainButton.setEnabled(false);
                    callMeButton.setEnabled(false);
                }
                if(confirmationCode.getText().toString().trim().length() == 4) {
                    actionBarNextButton.setEnabled(true);
                } else {
                    actionBarNextButton.setEnabled(false);
                }
            }
        });

        AppseeHelper.maskView(view);

        return view;
    }

    /**
     * Consumes only the IME Done action, which hides the keyboard without submitting. Any other
     * action returns false, so its default handling proceeds.
     */
    protected boolean handleEditorAction(TextView view, int id, KeyEvent event) {

        if (id == EditorInfo.IME_ACTION_DONE) {
            mainActivity.hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the CallMe API request with SessionManager.preToken and then logs analytics at once,
     * before any result arrives. listener runs only when the result is successful.
     */
    protected void requestCallMe(final CallRequestApiCompleteListener listener) {

        LogHelper.debug("VerifySmsFragment", "Requested call me");

        final ApiClient.OnApiCallCompleteListener onCallRequest = new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {

                // On success, a non-blank server message is shown as a toast before the listener
                // continues the flow.
                if(result.isSuccessful()) {
                    if(result.response != null && result.message != null && !result.message.trim().isEmpty() && result.message != null) {
                        showToast(result.message);
                    }
                    listener.onCallRequestComplete();
                } else {

                    // On failure, both call buttons become tappable again. The toast shows the
                    // server message when there is a response, a fixed no-internet text when there
                    // is neither a response nor a message, and otherwise the message alone.
                    callMeButton.setClickable(true);
                    callAgainButton.setClickable(true);

                    if(result.response != null) {
                        showToast(result.message);
                    } else if(result.message == null) {
                        showToast("No internet connection available");
                    } else {
                        showToast(result.message);
                    }
                }
            }
        };

        ApiClient.create(mainActivity, onCallRequest).call(
                ApiClient.ApiType.CallMe,
                SessionManager.preToken);

        // The request is reported under different event names for the two analytics tools, and
        // only the second carries mode_of_verification=call.
        AnalyticsData analyticsData = new AnalyticsData("Requested Call Verification", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("mode_of_verification", "call");
        AnalyticsData analyticsDataK = new AnalyticsData("Requested Profile Verification", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
        AnalyticsHelper.dispatchEvent(mainActivity, analyticsDataK);

        AppseeHelper.logEvent("Requested Call Verification");

    }

    public interface CallRequestApiCompleteListener {
        void onCallRequestComplete();
    }
    /**
     * Builds the action bar: a back icon that calls onBackPressed, a title, and an inflated
     * right-hand Next button whose reference onCreateView keeps and reconfigures.
     */
    void setupActionBar(LayoutInflater inflater) {

        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        // Inflated with no parent, because the view is handed to ActionBarConfig rather than
        // attached here.
        actionBarRightView = inflater.inflate(R.layout.include_actionbar_right_button, null);
        actionBarNextButton = (Button) actionBarRightView.findViewById(R.id.btn_action_bar);

        actionBarNextButton.setText(R.string.label_next);
        actionBarNextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitCode();
            }
        });

        actionBarConfig.setTitle(R.string.title_sms_verification);
        actionBarConfig.setRightView(actionBarRightView);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    protected void submitCode() {
        verifyCode(confirmationCode.getText().toString().trim());
    }

    /**
     * The verificationInProgress guard keeps at most one request outstanding. Writing the code
     * into the field also displays a token received by SMS and fires the text watcher. Every
     * callback clears the flag and dismisses the progress dialog.
     */
    protected void verifyCode(final String confirmationCode) {
        if (!verificationInProgress) {

            this.confirmationCode.setText(confirmationCode);
            progressDialog.show();
            verificationInProgress = true;

            SmsReceiver.requestVerification(mainActivity, confirmationCode, new SmsReceiver.OnVerificationCompleteListener() {
                @Override public void onVerified() {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    GlobalApplication.setDebugMode(false);
                    // If the fragment is not resumed, login is not completed here; onResume
                    // completes it once sessionManager reports a session token.
                    if (isResumed()) {
                        completeLogin();
                    }
                }

                @Override
                public void onVerificationFailed(String errorMessage) {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    showToast(errorMessage);
                }

                // A rejected token puts the field in its error state, reopens the keyboard and
                // sends the error message to both analytics tools.
                @Override public void onInvalidPostToken(String errorMessage) {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    GlobalApplication.setDebugMode(true);
                    showToast(errorMessage);
                    showWrongCode();
                    mainActivity.showKeyboard();

                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("Error Message", errorMessage);
                    AnalyticsData analyticsData = new AnalyticsData("Failed Profile Verification", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsData analyticsDataK = new AnalyticsData("Failed Profile Verification", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
                    AnalyticsHelper.dispatchEvent(mainActivity, analyticsDataK);
                }
            });
        }
    }

    /**
     * Shows the wrong-code text with an alert icon and the field's error state; showEnterCode, run
     * on every edit, undoes both.
     */
    final void showWrongCode() {
        this.confirmationCode.showError();
        userInfoTextView.setText(getString(R.string.txt_wrong_code));
        userInfoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_small, 0, 0, 0);
        userInfoTextView.setVisibility(View.VISIBLE);

    }

    final void showEnterCode() {
        this.confirmationCode.clearError();
        userInfoTextView.setText(getString(R.string.txt_enter_code));
        userInfoTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Chains two animations. viewToFadeOut fades out; at its end, a CustomTextView target receives
     * infoText, and fadeInAndShow fades the target in while hiding the first view. Passing one
     * view as both gives a fade-out, a text swap and a fade-in on that view.
     */
    private void fadeOutAndShow(final View viewToFadeOut, final View viewToFadeIn) {

        Animation animationFadeOut = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_out);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

               // Made visible first, so the fade-out is seen even if the view was hidden.
               viewToFadeOut.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(viewToFadeIn instanceof CustomTextView) {
                    ((CustomTextView) viewToFadeIn).setText(infoText);
                }

                fadeInAndShow(viewToFadeIn, viewToFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewToFadeOut.startAnimation(animationFadeOut);
    }

    /**
     * When the fade-in starts, the old view is hidden and made clickable again, and a button
     * fading in is disabled if a code has been typed. When it ends, a ShimmerFrameLayout starts
     * shimmering.
     */
    final void fadeInAndShow(final View viewToFadeIn, final View viewToFadeOut) {

        Animation animationFadeIn = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                viewToFadeOut.setVisibility(View.GONE);
                viewToFadeOut.setClickable(true);
                viewToFadeIn.setVisibility(View.VISIBLE);

                if(viewToFadeIn instanceof CustomButton) {

                    if(!confirmationCode.getText().toString().isEmpty()) {
                        viewToFadeIn.setEnabled(false);
                    }
                }

            }

            @Override public void onAnimationEnd(Animation animation) {

                if(viewToFadeIn instanceof ShimmerFrameLayout) {
                    ((ShimmerFrameLayout) viewToFadeIn).startShimmerAnimation();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });

        viewToFadeIn.startAnimation(animationFadeIn);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Completes a verification that succeeded while the fragment was not resumed.
        if(sessionManager.hasSessionToken()) {
            completeLogin();
        }

        // SMS tokens reach this fragment only while it is resumed, because onPause clears the
        // static listener.
        SmsReceiver.postTokenListener = tokenReceivedListener;
    }

    @Override public void onPause() {
        super.onPause();
        SmsReceiver.postTokenListener = null;
    }

    private SmsReceiver.OnPostTokenReceivedListener tokenReceivedListener =
            new SmsReceiver.OnPostTokenReceivedListener() {
                // A token from SmsReceiver goes through the same verifyCode path as a typed code.
                @Override public void onCodeReceived(String postToken) {
                    verifyCode(postToken);
                }
            };

    protected void showToast(String message) {
        AppUtils.showToast(mainActivity, message, false);
    }

    /**
     * Each call replaces countDownTimer, so the field holds the most recently started timer, and
     * that is the one onDestroyView cancels.
     */
    private void startCountdown(final int countdownInMillis, final AfterTimerCompletesListener listener) {

        // Restores full opacity, which onFinish animates back to zero.
        timerTextView.setAlpha(1);

        // The extra 900 ms lets the first tick show the whole count. With 30000 ms, the timer runs
        // 30900 ms and the first tick shows 30900 / 1000 = 30 instead of 29.
        countDownTimer = new CountDownTimer(countdownInMillis + 900, defaultDelayMillis) {

            String timer = "00 : ";

            @Override
            public void onTick(long millisUntilFinished) {

                timerTextView.setText(timer + millisUntilFinished / defaultDelayMillis);
                // below ten seconds the remaining value is shown with a leading zero
                if(millisUntilFinished/defaultDelayMillis == 10) {
                    timer +="0";
                }
            }

            @Override
            public void onFinish() {

                // After ticking below ten, timer is "00 : 0", so this zero makes it "00 : 00". A
                // 150 ms fade-out then starts and the listener is called.
                timer +="0";
                timerTextView.setText(timer);
                timerTextView.animate().
                        alpha(0).
                        setDuration(150);

                listener.onTimerComplete();

            }
        };

        countDownTimer.start();

    }

    public interface AfterTimerCompletesListener {
        void onTimerComplete();
    }

    /**
     * Moves push subscriptions from the SMS-login channel to the user's channels, then notifies
     * the parent. The parent fragment must be a LoginFragment, or the cast throws
     * ClassCastException.
     */
    public void completeLogin() {
        ParseHelper.unsubscribeFromChannel(mainActivity, "user_sms_login_" + sessionManager.getSmsLoginId());
        ParseHelper.subscribeUserChannels(mainActivity, sessionManager.getUserId());
        ((LoginFragment) getParentFragment()).onVerificationComplete();
    }

    @Override public String getScreenName() {
        return ScreenNames.verifySmsScreen;
    }

    @Override
    public void onDestroyView() {

        // Stops the current countdown's ticks before the views are torn down.
        countDownTimer.cancel();

        super.onDestroyView();
    }
}
