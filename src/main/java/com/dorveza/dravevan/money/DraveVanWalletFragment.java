/*
 * Shows the wallet screen: the formatted balance and its bonus and balance breakup, or a sign-in
 * prompt, a progress state or a network error, by switching which views are visible. onCreateView
 * binds the views, fills the action bar config and builds the listeners, then starts loading the
 * wallet only for a fully logged-in session. Loading subscribes to the wallet manager's stream:
 * non-null wallets fill the texts, while null wallets and retry clicks trigger fetches whose
 * status picks the view mode. The add-money and withdraw flows check sign-in first, open sign-up
 * when it is needed, and on completion refresh the wallet and pop the back stack down to this
 * fragment.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.payment.AddMoneyFragment;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.payment.SignUpFragment;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds both the bound views and the listeners that showViewMode swaps onto actionButton, so
 * initListeners must run before any view mode that uses those listeners is shown.
 */
public class DraveVanWalletFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * The fields from here to myWalletLink are filled and cleared by the generated injector, which
     * relies on these exact names and types.
     */
    protected ImageView walletImage;

    protected TextView balanceText;

    protected TextView messageText;

    protected Button actionButton;

    protected LinearLayout progressLayout;

    protected ErrorRelativeLayout errorLayout;

    protected Button retryButton;

    protected TextView breakUpText;

    protected Button withdrawButton;

    protected RelativeLayout securityInfoLayout;

    protected TextView termsText;

    protected TextView myWalletLink;

    /**
     * Created once in the constructor and returned by getActionBarConfig; setupActionBar fills it
     * again on every onCreateView.
     */
    ActionBarConfig actionBarConfig;
    LoginFragment.OnSignInListener signInListener;
    View.OnClickListener signInClickListener;
    /**
     * Holds the most recently opened login screen; each sign-in click replaces it with a new
     * instance.
     */
    LoginFragment loginFragment;
    View.OnClickListener addMoneyClickListener;

    /**
     * States that showViewMode can show; NOT_SIGNED_IN comes from the session check in
     * onCreateView and the other three from the fetch status.
     */
    enum DisplayViewMode {
        FETCHING, NOT_SIGNED_IN, SUCCESS, UNABLE_TO_FETCH
    }

    public DraveVanWalletFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View walletCreditsView = inflater.inflate(R.layout.fragment_dravevan_wallet, container, false);
        // Views must be injected before setupPoweredByText, showViewMode and the link listener
        // below touch the fields.
        ButterKnife.inject(this, walletCreditsView);

        setupActionBar();
        // Listeners are built before the session check because showViewMode attaches them to
        // actionButton for NOT_SIGNED_IN and SUCCESS.
        initListeners();

        // A session that is not fully logged in gets the sign-in state and no fetch is started.
        if (SessionManager.getInstance().isFullyLoggedIn()) {
            loadWallet();
        } else {
            showViewMode(DisplayViewMode.NOT_SIGNED_IN);
        }
        setupPoweredByText();
        myWalletLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet link opens the info screen in MY_WALLET mode; the terms span below
                // opens it in its other URL mode.
                AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
                aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.MY_WALLET);
                mainActivity.showFragment(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }
        });
        // Each opening is reported as two events, one per analytics tool, each with its own event
        // name.
        AnalyticsHelper.AnalyticsData event1 = new AnalyticsHelper.AnalyticsData("Dravevan Money Page Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData event2 = new AnalyticsHelper.AnalyticsData("Loaded Dravevan Wallet Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, event1);
        AnalyticsHelper.dispatchEvent(mainActivity, event2);
        // Highlights the wallet entry in the navigation drawer by finding its position from the
        // title string resource.
        mainActivity.navigationDrawer.selectItem(mainActivity.navigationDrawer.findPositionById(R.string.title_nav_dravevan_wallet));
        return walletCreditsView;
    }

    private void setupPoweredByText() {
        // The two strings are joined with one space, and the span range below is fixed at 19 to
        // 44, so it stays tied to the current wording of both strings; setSpan throws if the
        // joined text is shorter than 44 characters.
        StringBuilder linkBuilder = new StringBuilder(getResources().getString(R.string.txt_powered_by_citrus));
        linkBuilder.append(" ");
        linkBuilder.append(getResources().getString(R.string.txt_view_tnc));
        SpannableString link = new SpannableString(linkBuilder);
        // Characters 19 to 44 open the Citrus cash terms
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
                aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.CITRUS_CASH);
                mainActivity.showFragment(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // Underlines and recolors the span on every draw, on top of the default link
                // styling applied by super.
                ds.setColor(getResources().getColor(R.color.c_rbi_info_text));
            }
        }, 19, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(link);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span only
        // changes how the text looks.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadWallet() {
        // Only non-null wallets are rendered; null emissions from the same stream are turned into
        // fetch requests further down.
        Observable<DraveVanWallet> walletFixedObservable = TOWalletManager.getInstance().observeWallet().filter(new Func1<DraveVanWallet, Boolean>() {
            @Override
            public Boolean call(DraveVanWallet draveVanWallet) {
                return draveVanWallet != null;
            }
        });

        // bindFragment ties delivery to this fragment's lifecycle, and observeOn moves rendering
        // to the main thread because it touches views.
        AppObservable.bindFragment(this, walletFixedObservable)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                showWallet((DraveVanWallet)o);
            }

            public void showWallet(DraveVanWallet wallet) {
                // The headline shows getTotal, while the breakup below shows bonus first and
                // balance second.
                balanceText.setText(ModelUtils.formatAmount(wallet.getTotal()));
                ArrayList<Integer> data = new ArrayList<>();
                // Each amount is floored and cast to int, for example a bonus of 12.75 becomes 12
                // and a balance of 99.99 becomes 99; the list order must match the placeholders in
                // the format string.
                data.add((int) (float) Math.floor(wallet.getBonus().floatValue()));
                data.add((int) (float) Math.floor(wallet.getBalance().floatValue()));
                breakUpText.setText(String.format(getResources().getString(R.string.txt_wallet_balance_break_up),
                        data.toArray()));
            }
        });
        //A retry click or a missing wallet triggers a new fetch
        Observable<Void> retryWallet = Observable.merge(
                ViewObservable.clicks(retryButton).map(new Func1<OnClickEvent, Void>() {
                    @Override
                    public Void call(OnClickEvent onClickEvent) {
                        return null;
                    }
                }),
                AppObservable.bindFragment(this, TOWalletManager.getInstance().observeWallet().filter(new Func1<DraveVanWallet, Boolean>() {
                    @Override
                    public Boolean call(DraveVanWallet draveVanWallet) {
                        return draveVanWallet == null;
                    }
                })).map(new Func1<DraveVanWallet, Void>() {
                    @Override
                    public Void call(DraveVanWallet draveVanWallet) {
                        return null;
                    }
                })
        );

        //Fetch wallet from the server on each retry or initially when there is no wallet
        retryWallet.startWith((Void)null).flatMap(new Func1<Void, Observable<? extends ApiClient.Status>>() {
            @Override
            public Observable<? extends ApiClient.Status> call(Void aVoid) {
                return TOWalletManager.getInstance().fetchWallet();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onFetchStatus((ApiClient.Status)o);
            }

            // Statuses other than the three cases leave the views as they are.
            public void onFetchStatus(ApiClient.Status status) {
                switch (status) {
                    case FAILURE:
                        // A failure shows the no-internet error, whose retry button feeds the
                        // click stream above and starts another fetch.
                        showViewMode(DisplayViewMode.UNABLE_TO_FETCH);
                        AnalyticsHelper.AnalyticsData event1 = new AnalyticsHelper.AnalyticsData("Dravevan Money Failed to Load", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData event2 = new AnalyticsHelper.AnalyticsData("Failed to Load Dravevan Wallet", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(mainActivity, event1);
                        AnalyticsHelper.dispatchEvent(mainActivity, event2);
                        break;
                    case FETCHING:
                        showViewMode(DisplayViewMode.FETCHING);
                        break;
                    case SUCCESS:
                        // SUCCESS only makes views visible; their texts come from the wallet
                        // stream subscribed earlier.
                        showViewMode(DisplayViewMode.SUCCESS);
                        break;
                }
            }
        });
    }

    private void initListeners() {
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                mainActivity.getSupportFragmentManager().popBackStack();
            }
        };
        signInClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.AnalyticsData event1 = new AnalyticsHelper.AnalyticsData("Sign In Clicked on Dravevan Money Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "dravevan money");
                AnalyticsHelper.AnalyticsData event2 = new AnalyticsHelper.AnalyticsData("Clicked Sign In", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, event1);
                AnalyticsHelper.dispatchEvent(mainActivity, event2);
                // A new login screen is made on each click and given signInListener, which pops
                // the top back stack entry once sign-in completes.
                loginFragment = new LoginFragment();
                loginFragment.setOnSignInListener(signInListener);
                mainActivity.showFragment(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }
        };
        addMoneyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.AnalyticsData event1 = new AnalyticsHelper.AnalyticsData("Add Money Clicked On DraveVan Wallet Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "dravevan_wallet");
                AnalyticsHelper.AnalyticsData event2 = new AnalyticsHelper.AnalyticsData("Clicked Add Money", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, event1);
                AnalyticsHelper.dispatchEvent(mainActivity, event2);
                // The Boolean handed on is TRUE only when money was added and the wallet refresh
                // that follows also reported TRUE.
                addMoney().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMoneyAdded((Boolean)o);
                    }

                    // Shown only when adding money and the wallet refresh that follows both
                    // succeed.
                    public void onMoneyAdded(Boolean done) {
                        if (Boolean.TRUE.equals(done)) {
                            AppUtils.showToast(mainActivity, getResources().getString(R.string.txt_added_money_successfully), false);
                        }
                        mainActivity.getSupportFragmentManager();
                        // The wallet is reloaded whatever the outcome, so the back stack is popped
                        // to this fragment even after a failed add.
                        reloadWallet();
                    }
                });
            }
        };
    }

    /**
     * The wallet fragment should be somewhere beneath the current screen, because popping continues
     * until it is on top or nothing is left to pop.
     */
    final void reloadWallet() {
        //Wait for the wallet refresh, then pop back to the wallet fragment
        mainActivity.refreshWallet().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                popToWallet((Boolean)o);
            }

            // The refresh result is not used; popping happens whether or not the fetch succeeded.
            public void popToWallet(Boolean fetchSuccessful) {
                while (!(mainActivity.getCurrentFragment() instanceof DraveVanWalletFragment)) {
                    // popBackStackImmediate returns false when nothing is left to pop, which ends
                    // the loop; with one add-money screen on top, one pop succeeds and the next
                    // check finds this fragment.
                    if (!mainActivity.getSupportFragmentManager().popBackStackImmediate()) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Called from the withdraw button's click listener that the injector sets up.
     */
    public void withdrawMoney() {
        //Observes process for signing up if not signed up
        CitrusHelper.checkSignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean signedIn) {
                Observable<Boolean> signedInObservable;
                // An existing sign-in maps to false, meaning no password was entered in this flow,
                // which later makes the withdraw screen ask for one.
                if (signedIn) {
                    //Signing up not required as already signed in
                    signedInObservable = Observable.just(false);
                } else {
                    //Signing up required as not signed in
                    final SignUpFragment signUpFragment = new SignUpFragment();
                    // The sign-up screen is shown first; sign-up itself starts only after its
                    // observeReady emits.
                    mainActivity.showFragment(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    signUpFragment.observeCompletion().subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onSignUpDone((Void)o);
                        }

                        public void onSignUpDone(Void vd) {
                            // Sign-up completion reloads the wallet and pops back to this
                            // fragment.
                            reloadWallet();
                        }
                    });

                    // Whatever startSignUp emits is passed on as passwordEntered.
                    signedInObservable = signUpFragment.observeReady().flatMap(
                            new Func1<Void, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Void aVoid) {
                                    return signUpFragment.startSignUp();
                                }
                            });
                }
                return signedInObservable;
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                openWithdraw((Boolean)o);
            }

            // A withdraw screen opens for each Boolean that arrives; false, from an existing
            // sign-in or from a sign-up that emitted false, sets the password requirement.
            public void openWithdraw(Boolean passwordEntered) {
                WithdrawMoneyFragment withdrawMoneyFragment = new WithdrawMoneyFragment();
                mainActivity.showFragment(withdrawMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                if (!passwordEntered) {
                    withdrawMoneyFragment.setPasswordRequired(true);
                }
                // Completion of the withdraw screen reloads the wallet and pops back to this
                // fragment.
                withdrawMoneyFragment.observeCompletion().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onWithdrawn((Void)o);
                    }

                    public void onWithdrawn(Void vd) {
                        reloadWallet();
                    }
                });
            }
        });
    }

    //Method for observing the transaction starts with loading money if signed in else signing up first
    final Observable<Boolean> addMoney() {
        return CitrusHelper.checkSignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean signedIn) {
                Observable<Boolean> signedInObservable;
                if (signedIn) {
                    //Signing up not required as already signed in
                    final AddMoneyFragment addMoneyFragment = new AddMoneyFragment();
                    // The add-money screen is shown before its streams are subscribed;
                    // startAddMoney runs only once observeReady emits.
                    mainActivity.showFragment(addMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    addMoneyFragment.observeCompletion().subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onAddMoneyDone((Void)o);
                        }

                        public void onAddMoneyDone(Void vd) {
                            // Completion of the add-money screen also reloads the wallet, in
                            // addition to the refresh chained below.
                            reloadWallet();
                        }
                    });
                    // Adding money waits for the fragment to be ready. A failed add emits false;
                    // otherwise subscribers see the refreshWallet outcome.
                    signedInObservable = addMoneyFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Void aVoid) {
                            return addMoneyFragment.startAddMoney();
                        }
                    }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean added) {
                            // A null or false result stops with false and no refresh; TRUE is
                            // replaced by the refresh's own result.
                            if (!Boolean.TRUE.equals(added)) {
                                return Observable.just(false);
                            }
                            return mainActivity.refreshWallet();
                        }
                    });
                } else {
                    //Signing up required as not signed in
                    final SignUpFragment signUpFragment = new SignUpFragment();
                    mainActivity.showFragment(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    // Sign-up completion reloads the wallet, like the withdraw path does.
                    signUpFragment.observeCompletion().subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onSignUpDone((Void)o);
                        }

                        public void onSignUpDone(Void vd) {
                            reloadWallet();
                        }
                    });

                    // After sign-up, addMoney is run again whatever passwordSet is, so a user who
                    // is now signed in gets the add-money screen; if the check still reports not
                    // signed in, sign-up opens again.
                    signedInObservable = signUpFragment.observeReady().flatMap(
                            new Func1<Void, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Void aVoid) {
                                    return signUpFragment.startSignUp();
                                }
                            }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean passwordSet) {
                            return addMoney();
                        }
                    });
                }
                return signedInObservable;
            }
        });
    }

    //region Setup
    private void setupActionBar() {
        // The menu icon opens the navigation drawer, which is unlocked only while this fragment is
        // resumed.
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openDrawer();
            }
        });
        actionBarConfig.setTitle(R.string.title_credits);
    }
    //endregion

    //region ActionBarProvider methods
    @Override
    public String getScreenName() {
        return ScreenNames.dravevanWalletScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
    //endregion

    //region Modify view
    private void showViewMode(DisplayViewMode viewMode) {
        switch (viewMode) {
            case NOT_SIGNED_IN:
                messageText.setText(R.string.txt_must_sign_in);
                actionButton.setText(R.string.label_sign_in);
                // actionButton is shared by sign-in and add-money; each mode replaces its text and
                // listener.
                actionButton.setOnClickListener(signInClickListener);
                walletImage.setImageResource(R.drawable.credits_sign_in);
                setVisibleViews(walletImage, messageText, actionButton);
                break;
            case SUCCESS:
                messageText.setText(R.string.txt_current_balance);
                actionButton.setText(R.string.label_add_money);
                actionButton.setOnClickListener(addMoneyClickListener);
                walletImage.setImageResource(R.drawable.credits_wallet);
                // SUCCESS is the only mode that shows the balance, breakup, withdraw button and
                // security info.
                setVisibleViews(walletImage, messageText, balanceText, breakUpText, actionButton, withdrawButton, securityInfoLayout);
                break;
            case UNABLE_TO_FETCH:
                // Any fetch failure is shown as the no-internet error type.
                errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                setVisibleViews(errorLayout);
                break;
            case FETCHING:
                // FETCHING hides the earlier texts rather than clearing them, so they show again
                // as they were on the next SUCCESS.
                setVisibleViews(progressLayout);
                break;
        }
    }

    // Shows the given views and hides the other wallet views
    public void setVisibleViews(View... views) {
        // Views are matched by id rather than by instance; a null array hides every managed view.
        List<Integer> visibleIds = new ArrayList<>();
        if (views != null) {
            for (View view : views) {
                visibleIds.add(view.getId());
            }
        }
        // retryButton, termsText and myWalletLink are not in this list, so this method never
        // changes their visibility.
        List<View> allViews = new ArrayList<>();
        allViews.add(walletImage);
        allViews.add(messageText);
        allViews.add(progressLayout);
        allViews.add(balanceText);
        allViews.add(breakUpText);
        allViews.add(actionButton);
        allViews.add(withdrawButton);
        allViews.add(securityInfoLayout);
        allViews.add(errorLayout);
        for (View currentView : allViews) {
            if (visibleIds.contains(currentView.getId())) {
                currentView.setVisibility(View.VISIBLE);
            } else {
                currentView.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    //region Fragment lifecycle methods
    @Override
    public void onResume() {
        super.onResume();
        // The drawer stays usable only while this screen is resumed; onPause locks it again before
        // calling super.
        mainActivity.unlockDrawer();
    }

    @Override
    public void onPause() {
        mainActivity.lockDrawer();
        super.onPause();
    }
    //endregion

    @Override
    public String toString() {
        // Writes a debug log line each time the fragment is turned into a string, then returns the
        // default text from super.
        LogHelper.debug("DraveVanWalletFragment", "DraveVanWalletFragment");
        return super.toString();
    }
}
