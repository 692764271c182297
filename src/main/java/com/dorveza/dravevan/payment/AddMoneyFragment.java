/*
 * Wallet top-up screen: the user types an amount or bumps it with quick-add buttons, picks a card
 * in an embedded CardPaymentModeFragment, then taps add money. initateLoadMoney checks the amount
 * and the card, logs analytics, runs the card fragment's own validation, shows a covering overlay,
 * fetches a return URL through ApiClient, and loadMoney passes amount, URL and card option to
 * CitrusHelper.client. Success clears the wallet cache and emits true once on successSubject,
 * which observeSuccess, startAddMoney and observeDone expose. Failure paths show a toast and hide
 * the overlay. setOrderAmount must run before the view is created for the box to be prefilled, and
 * it also sets the minimum accepted amount.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class AddMoneyFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Filled by ButterKnife.inject in onCreateView, so these fields are null before the view
     * exists.
     */
    EditText mAmountBox;
    Button mAddMoneyButton;
    FrameLayout mFrameLayout;
    Button mAddHundredButton;
    Button mAddFiveHundredButton;
    Button mAddThousandButton;
    View mWhiteScreen;
    RelativeLayout mAddMoneyOverlay;

    /**
     * Created anew on every onCreateView; isCardSelected treats a null getPayment() as no card
     * having been chosen.
     */
    CardPaymentModeFragment cardPaymentFragment;
    /**
     * Null when no order is being placed; otherwise it prefills the box and is the lowest amount
     * validateAmount accepts.
     */
    Float orderAmount;
    /**
     * Written by validateAmount as a side effect, so it is only current after validateAmount has
     * returned true.
     */
    Float enteredAmount;
    /**
     * Receives one true and then completion in onLoadMoneySuccess; being a PublishSubject, a
     * subscriber that joins later gets only the completion.
     */
    PublishSubject<Boolean> successSubject = PublishSubject.create();

    ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_money, container, false);
        // Must come before any use of the view fields below.
        ButterKnife.inject(this, view);

        setupActionBar();

        // The background colour is applied when the child's view is next created, because commit
        // only schedules the transaction and the child has no view yet.
        cardPaymentFragment = new CardPaymentModeFragment();
        cardPaymentFragment.observeNextCreateView().subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                cardPaymentFragment.setBackgroundColorRes(R.color.c_fragment_background);
            }
        });
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_card_payment_frame, cardPaymentFragment);
        fragmentTransaction.commit();

        // The amount is truncated toward zero for display, e.g. an orderAmount of 249.75 shows as
        // "249".
        if (orderAmount != null) {
            mAmountBox.setText(String.valueOf((int) ((float) orderAmount)));
        }

        // Each quick-add button replaces the text with the current whole number plus its step, via
        // amountPlus.
        mAddHundredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAmountBox.setText(amountPlus(100));
            }
        });

        mAddFiveHundredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAmountBox.setText(amountPlus(500));
            }
        });

        mAddThousandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAmountBox.setText(amountPlus(1000));
            }
        });

        // Panning keeps the layout from resizing while the keyboard is up; onDestroyView switches
        // the window back to resize.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return view;
    }

    /**
     * Empty text counts as 0, so "" plus 100 gives "100" and "250" plus 500 gives "750";
     * Integer.parseInt accepts only whole numbers, so the box is expected to hold one.
     */
    private String amountPlus(int point) {

        Integer initialValue = 0;

        if (!TextUtils.isEmpty(mAmountBox.getText().toString())) {
            initialValue = Integer.parseInt(mAmountBox.getText().toString());
        }
        initialValue += point;
        return String.valueOf(initialValue);

    }

    /**
     * The back arrow calls navigateBack; the config is handed out through getActionBarConfig.
     */
    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_add_money);
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: unparsable text
     * (including empty), zero, above 9999, then below orderAmount. For example, with orderAmount
     * 300, "250" fails with the minimum message formatted as 300, and "10000" fails the maximum
     * check.
     */
    private boolean validateAmount() {
        try {
            enteredAmount = Float.parseFloat(mAmountBox.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showToastResource(activity, R.string.err_enter_valid_amount, true);
            return false;
        }

        if (enteredAmount == null || enteredAmount.equals(0f)) {
            AppUtils.showToastResource(activity, R.string.err_enter_valid_amount, true);
            return false;
        } else if (enteredAmount > 9999) {
            AppUtils.showToastResource(activity, R.string.err_max_amount_to_add, true);
            return false;
        } else if (orderAmount != null && enteredAmount < orderAmount) {
            AppUtils.showToast(activity, String.format(getResources().getString(R.string.err_min_amount_to_add), (int) ((float) orderAmount)), true);

            return false;
        }
        return true;

    }

    /**
     * Shown once the card fragment's validation passes, and hidden by every failure path below.
     */
    final void showOverlay() {
        mWhiteScreen.setVisibility(View.VISIBLE);
        mAddMoneyOverlay.setVisibility(View.VISIBLE);
    }

    final void hideOverlay() {
        mWhiteScreen.setVisibility(View.GONE);
        mAddMoneyOverlay.setVisibility(View.GONE);
    }

    /**
     * Called from the debounced add-money button click.
     */
    public void initateLoadMoney() {

        // Must run first because it sets enteredAmount, which the analytics below read.
        if (!validateAmount()) {
            return;
        }

        // Also guards loadMoney, which casts the card fragment's payment to CardPayment.
        if (!isCardSelected()) {
            return;
        }

        HashMap<String, Object> analytics = new HashMap<>();
        analytics.put("Amount", (int) ((float) enteredAmount));
        analytics.put("Placing Order", orderAmount != null);

        if (orderAmount != null) {
            // The extra amount is truncated, e.g. 500 entered against an order of 349.5 gives
            // (int) 150.5 = 150.
            analytics.put("Extra Amount Added", (int) (enteredAmount - orderAmount));
        }

        AnalyticsHelper.AnalyticsData mixPanelAnalytics = new AnalyticsHelper.AnalyticsData("Add Money Clicked", analytics, AnalyticsHelper.AnalyticsTool.MIXPANEL);

        // "source" is added to the same map after the Mixpanel event object has been built with
        // it.
        analytics.put("source", "citrus");
        AnalyticsHelper.AnalyticsData fbAnalytics = new AnalyticsHelper.AnalyticsData("Clicked Add Money", analytics, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixPanelAnalytics);
        AnalyticsHelper.dispatchEvent(activity, fbAnalytics);


        // A false result from the card fragment's validation is filtered out, so nothing further
        // happens; a true result shows the overlay, requests the return URL, and passes it on to
        // loadMoney.
        cardPaymentFragment.getPayment()
                .validatePaymentSpecific()
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        showOverlay();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean aBoolean) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(final Subscriber<? super String> subscriber) {

                                ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
                                    @Override
                                    public void onApiCallComplete(ApiClient.ApiCallResult callResult) {
                                        // A null result is treated as no URL and becomes an error,
                                        // which the error handler below turns into hiding the
                                        // overlay and showing a toast.
                                        String link = (String) callResult.getData();

                                        if (link != null) {
                                            subscriber.onNext(link);
                                        } else {
                                            subscriber.onError(new Throwable());
                                        }
                                    }
                                }).call(ApiClient.ApiType.GetAddMoneyReturnUrl, null, null);
                            }
                        });
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        // The amount sent is the box's text at the moment the URL arrives, not the
                        // parsed enteredAmount.
                        loadMoney(new Amount(mAmountBox.getText().toString(), "INR"), data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideOverlay();
                        AppUtils.showToast(activity, getResources().getString(R.string.err_could_not_connect_to_server), false);
                    }
                });
    }

    /**
     * Shows a toast and returns false when the card fragment has no payment yet.
     */
    private boolean isCardSelected() {
        boolean valid = (cardPaymentFragment.getPayment() != null);
        if (!valid)
            AppUtils.showToastResource(activity, R.string.taost_select_a_card, true);
        return valid;
    }

    /**
     * Read at tap time by validateAmount, but only prefills the box if set before onCreateView
     * runs.
     */
    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Observable<Boolean> observeSuccess() {
        // asObservable hides the subject, so callers can listen but cannot push values into it.
        return successSubject.asObservable();
    }

    /**
     * Emits once the screen is on screen, when startAddMoney can be called.
     */
    public Observable<Void> observeReady() {
        return observeNextCreateView();
    }

    /**
     * The money is added on a tap of the add money button; this emits true once it is added.
     */
    public Observable<Boolean> startAddMoney() {
        // Subscribing here starts nothing; it only listens on the same stream as observeSuccess.
        return observeSuccess();
    }

    /**
     * Emits once the money is added, before observeSuccess's later subscribers hear of it, so the
     * screen can be closed.
     */
    public Observable<Void> observeDone() {
        // Each true from onLoadMoneySuccess becomes a null item, and the stream completes when
        // successSubject completes.
        return successSubject.map(new Func1<Boolean, Void>() {
            @Override
            public Void call(Boolean added) {
                return null;
            }
        });
    }

    /**
     * Emits once when this screen is destroyed, whatever its outcome.
     */
    public Observable<Void> observeCompletion() {
        // Only the DESTROY event passes; take(1) completes the stream after the first one.
        return observeLifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
            @Override
            public Boolean call(LifecycleEvent event) {
                return event.equals(LifecycleEvent.DESTROY);
            }
        }).map(new Func1<LifecycleEvent, Void>() {
            @Override
            public Void call(LifecycleEvent event) {
                return null;
            }
        }).take(1);
    }

    /**
     * Logs failure events to both analytics tools, then defers the toast and hideOverlay until
     * activity.observeReady() emits rather than running them at once.
     */
    public void onLoadMoneyFailure(String response, String status, CalraDor calraDor) {

        AnalyticsHelper.AnalyticsData mixPanelAnalytics = new AnalyticsHelper.AnalyticsData("Add Money Failure", AnalyticsHelper.AnalyticsTool.MIXPANEL);

        HashMap<String, Object> analytics = new HashMap<>();
        analytics.put("source", "citrus");
        AnalyticsHelper.AnalyticsData fbAnalytics = new AnalyticsHelper.AnalyticsData("Failed to Add Money", analytics, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixPanelAnalytics);
        AnalyticsHelper.dispatchEvent(activity, fbAnalytics);

        activity.observeReady().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                AppUtils.showToast(activity, getResources().getString(R.string.txt_add_money_failed), true);
                hideOverlay();
            }
        });

    }

    /**
     * The wallet cache is cleared before observers hear of success; once onCompleted has run the
     * subject delivers no further values, so a later call reaches no observer. The overlay is left
     * showing on this path.
     */
    public void onLoadMoneySuccess(CalraDor calraDor) {
        TOWalletManager.getInstance().clearWallet();
        AnalyticsHelper.AnalyticsData mixPanelAnalytics = new AnalyticsHelper.AnalyticsData("Add Money Successful", AnalyticsHelper.AnalyticsTool.MIXPANEL);

        HashMap<String, Object> analytics = new HashMap<>();
        analytics.put("source", "citrus");
        AnalyticsHelper.AnalyticsData fbAnalytics = new AnalyticsHelper.AnalyticsData("Added Money", analytics, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixPanelAnalytics);
        AnalyticsHelper.dispatchEvent(activity, fbAnalytics);

        successSubject.onNext(true);
        successSubject.onCompleted();
    }

    @Override
    public void onDestroyView() {
        // Undoes the pan mode set in onCreateView before the base class tears down the view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.addMoneyScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    /**
     * The cast assumes the selected payment is a CardPayment. The success callback reports through
     * onLoadMoneySuccess; the error callback reports through onLoadMoneyFailure with the fixed
     * text "3D Secure Failed", which then hides the overlay.
     */
    private void loadMoney(Amount amount, String url) {

        try {
            PaymentType.LoadMoney loadMoney = new PaymentType.LoadMoney(amount, url, ((CardPayment) cardPaymentFragment.getPayment()).getCardOption());

            CitrusHelper.client.loadMoney(loadMoney, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse t) {
                    onCardPaymentSuccess(t);
                }

                // Logs the transaction message and forwards the payment's CalraDor to
                // onLoadMoneySuccess.
                void onCardPaymentSuccess(TransactionResponse transactionResponse) {
                    LogHelper.verbose("Add Payment Fragment", "CardPaymentSuccess: " + transactionResponse.getMessage());
                    onLoadMoneySuccess(cardPaymentFragment.getPayment().getCalraDor());

                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.verbose("Add Payment Fragment", "CardPaymentFailure: " + error.getMessage());
                    onLoadMoneyFailure("3D Secure Failed", null, cardPaymentFragment.getPayment().getCalraDor());
                }
            });

        } catch (CitrusException e) {
            // Neither callback runs for a CitrusException, so the overlay is hidden here.
            e.printStackTrace();
            hideOverlay();
            AppUtils.showToast(activity, getResources().getString(R.string.txt_add_money_failed), true);
        }
    }

}
