/*
 * Shows the wallet balance rounded down to whole units and lets the user type an amount or fill in
 * the full balance. It uncovers the real checkout button only when the amount is a positive whole
 * number no larger than that balance. Subscriptions made in onResume share state through
 * maxAmount, set from the wallet stream, and withdrawAmount, set from the text stream; the
 * checkout click reads withdrawAmount. A click that passes the optional password check opens
 * WithdrawBankDetailsFragment with that amount. If the wallet becomes null, the screen navigates
 * back.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.dorveza.dravevan.widgets.UserPasswordDialog;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class WithdrawMoneyFragment extends ActionBarFragment implements ActionBarProvider {

    @InjectView(R.id.tv_current_cash_balance_amount)
    TextView mBalanceAmount;
    @InjectView(R.id.et_withdraw_money_amount)
    EditText mWithdrawMoneyBox;
    @InjectView(R.id.btn_withdraw_checkout)
    Button mCheckoutButton;
    /**
     * Its visibility, not mCheckoutButton's enabled state, is what marks checkout as unavailable;
     * showDisabledCheckout and hideDisabledCheckout toggle it.
     */
    @InjectView(R.id.btn_checkout_disabled)
    Button mCheckoutDisabled;

    @InjectView(R.id.btn_full_amount)
    Button mFullAmountButton;

    /**
     * Parsed from the amount box, reset to null on every text event, and read when checkout is
     * confirmed.
     */
    Integer withdrawAmount;
    /**
     * Whole-unit balance written by the non-null wallet subscription; it stays null until the
     * first wallet arrives.
     */
    Integer maxAmount;
    ActionBarConfig actionBarConfig = new ActionBarConfig();
    private boolean checkoutEnabled = false;

    /**
     * Read on every checkout click, so setPasswordRequired takes effect for later clicks.
     */
    private boolean passwordRequired = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_money, container, false);
        ButterKnife.inject(this, view);
        setupActionBar();
        mFullAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero balance leaves the box alone; otherwise, with a balance of 12.75,
                // maxAmount is 12, the box gets "12", and the text subscription then validates it
                // like typed input.
                if (!maxAmount.equals(0)) {
                    mWithdrawMoneyBox.setText(String.valueOf(maxAmount));
                }
            }
        });
        mWithdrawMoneyBox.requestFocus();
        // Panning keeps the focused amount box visible above the keyboard; onDestroyView puts back
        // ADJUST_RESIZE.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each stream is bound with bindFragmentLifecycle, which ends it at the lifecycle event
        // matching the one it was bound in, so every resume creates a fresh set of subscriptions.
        bindObservables();
    }

    private void bindObservables() {
        // Leave the screen once the wallet is gone
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), TOWalletManager.getInstance().observeWallet().filter(new Func1<DraveVanWallet, Boolean>() {
            @Override
            public Boolean call(DraveVanWallet wallet) {
                return wallet == null;
            }
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DraveVanWallet>() {
                    @Override
                    public void call(DraveVanWallet wallet) {
                        navigateBack();
                    }
                });
        // Same wallet stream as above, with the opposite filter, so null and non-null wallets are
        // handled by separate subscribers.
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), TOWalletManager.getInstance().observeWallet().filter(new Func1<DraveVanWallet, Boolean>() {
            @Override
            public Boolean call(DraveVanWallet wallet) {
                return wallet != null;
            }
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DraveVanWallet>() {
                    @Override
                    public void call(DraveVanWallet wallet) {
                        // The balance is floored before the cast, so 99.99 becomes 99 and the
                        // limit never exceeds the real funds.
                        maxAmount = (int) (float) Math.floor(wallet.getBalance().floatValue());
                        mBalanceAmount.setText(String.format(getResources().getString(R.string.txt_to_wallet_balance), maxAmount));
                    }
                });
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), WidgetObservable.text(mWithdrawMoneyBox))
                // Emit the current text first so the checkout state is set right away
                .startWith(new OnTextChangeEvent() {
                    @Override
                    public TextView view() {
                        return mWithdrawMoneyBox;
                    }

                    @Override
                    public CharSequence text() {
                        return mWithdrawMoneyBox.getText().toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnTextChangeEvent>() {
                    @Override
                    public void call(OnTextChangeEvent textChangeEvent) {
                        // Cleared first so that rejected input never leaves an earlier valid
                        // amount behind for checkout.
                        withdrawAmount = null;
                        String amountString = textChangeEvent.text().toString();
                        if (TextUtils.isEmpty(amountString)) {
                            showDisabledCheckout();
                        } else {
                            try {
                                withdrawAmount = Integer.parseInt(amountString);
                            } catch (NumberFormatException e) {
                                // Text that is not a plain integer, or that exceeds the int range
                                // such as "3000000000", fails to parse and keeps checkout covered.
                                showDisabledCheckout();
                                return;
                            }

                            // With maxAmount 50, "0" and "51" keep the overlay shown and "50"
                            // hides it; the comparison unboxes maxAmount.
                            if (withdrawAmount == null || withdrawAmount.equals(0) || withdrawAmount > maxAmount) {
                                showDisabledCheckout();
                            } else {
                                hideDisabledCheckout();
                            }
                        }
                    }
                });

        // Each click is turned into an inner stream from requirePassword; only clicks whose check
        // emits true reach the subscriber.
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), ViewObservable.clicks(mCheckoutButton))
                .flatMap(new Func1<OnClickEvent, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(OnClickEvent onClickEvent) {
                        // A false result is filtered out, so a failed or refused password drops
                        // that click without any other effect.
                        return requirePassword()
                                .filter(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean verified) {
                                        return verified;
                                    }
                                })
                        .map(new Func1<Boolean, Void>() {
                            @Override
                            public Void call(Boolean aBoolean) {
                                return null;
                            }
                        });
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Covers checkout again before opening the next screen; on return,
                        // onResume rebinds, and the startWith event recomputes the state from the
                        // current text.
                        showDisabledCheckout();
                        WithdrawBankDetailsFragment bankDetailsFragment = new WithdrawBankDetailsFragment();
                        bankDetailsFragment.setAmount(withdrawAmount);
                        activity.addFragment(bankDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    }
                });
    }

    /**
     * Without a required password this emits true at once; otherwise it shows a dialog and relays
     * whatever the dialog's result stream emits.
     */
    final Observable<Boolean> requirePassword() {
        if (!passwordRequired) {
            return Observable.just(true);
        }
        final UserPasswordDialog password = new UserPasswordDialog(activity);
        password.show();
        // Dismissing in doOnUnsubscribe closes the dialog both when the inner stream ends and when
        // the lifecycle binding unsubscribes on pause.
        return password.resultObservable()
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        password.dismiss();
                    }
                });
    }

    public void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    /**
     * Emits once when this screen is destroyed, whatever the outcome of the withdrawal.
     */
    public Observable<Void> observeCompletion() {
        // Only the DESTROY event passes, and take(1) completes the stream right after that single
        // emission.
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

    final void showDisabledCheckout() {
        checkoutEnabled = false;
        mCheckoutDisabled.setVisibility(View.VISIBLE);
    }

    final void hideDisabledCheckout() {
        // The overlay is removed with GONE, which also frees its layout space, revealing
        // mCheckoutButton.
        checkoutEnabled = true;
        mCheckoutDisabled.setVisibility(View.GONE);
    }

    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_withdraw_money);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the resize mode so later screens handle the keyboard by resizing instead of
        // panning.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        // Identifies this screen by a constant from the analytics package.
        return ScreenNames.withdrawMoneyScreen;
    }
}
