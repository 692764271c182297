/*
 * Shows the wallet balance on the payment screen and decides whether wallet payment can be chosen.
 * onResume requires the wallet setting for the CITRUS gateway and the order group's
 * allAcceptingOrders check. It then binds two streams to the fragment lifecycle. One renders each
 * non-null wallet. The other refetches the wallet on retry clicks or when the wallet is null, and
 * switches the progress, error and balance views by fetch status. isPaymentValid reports the flag
 * that onResume set. getPayment returns the DraveVanPayment built in onAttach, which calls back
 * into this fragment for screens and the wallet.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.money.DraveVanWallet;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Payment-mode screen for paying from the wallet balance. It also acts as the listener that
 * DraveVanPayment uses to open the sign-up, add-money and placing-order screens and to read the
 * current wallet.
 */
public class TOWalletPaymentModeFragment extends BaseFragment implements PaymentFragment.PaymentInfo, DraveVanPayment$DraveVanPaymentListener {

    /**
     * Cached root view, kept across onCreateView calls so the injected views stay bound when the
     * view is requested again.
     */
    View rootView;

    protected TextView balanceText;

    TextView retryButton;

    ProgressBar progressBar;

    ImageView walletImage;

    TextView messageText;

    RelativeLayout balanceLayout;

    RelativeLayout balanceErrorLayout;

    TextView onlinePaymentErrorMessage;

    /**
     * Set on each resume. It is false before the first resume, so isPaymentValid rejects payment
     * until then.
     */
    private boolean walletSupported;
    /**
     * Created in onAttach with this fragment as its listener; getPayment returns null before
     * attach.
     */
    private DraveVanPayment payment;

    /**
     * Last non-null wallet from the wallet stream. While it is null, DraveVanPayment's validation
     * returns false.
     */
    DraveVanWallet wallet;
    /**
     * Popup from the latest openPlacingOrder call, or null when the fragment was not resumed at
     * that time.
     */
    PlacingOrderPopUpFragment placingOrderPopUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView;
        // The first call inflates and injects. Later calls reuse the same view and detach it from
        // its old parent first, because Android rejects adding a view that still has a parent.
        if(this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_to_wallet_payment_mode, container, false);
            this.rootView = rootView;

            AppseeHelper.maskView(rootView);
            ButterKnife.inject(this, rootView);

            walletImage.setImageResource(R.drawable.credits_wallet);
        }else{
            rootView = this.rootView;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            AppseeHelper.maskView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        payment = new DraveVanPayment(activity, this);
    }


    @Override
    public String getScreenName() {
        return null;
    }

    public void updateBalanceMessage() {
        // While no wallet has loaded, the message is left as it is.
        if(wallet != null) {
            // The balance is compared against getTotalPayableAmount(). A balance equal to the
            // amount counts as sufficient.
            if (wallet.getTotal() < AppDataManager.getInstance().getOrderGroup().getTotalPayableAmount()) {
                // For example, a balance of 299.5 against a payable of 300 selects the
                // insufficient-balance text.
                messageText.setText(getResources().getString(R.string.txt_insufficient_balance));
            } else {
                messageText.setText(getResources().getString(R.string.txt_available_balance));
            }
        }
    }

    @Override
    public Observable<Boolean> observeLogin() {
        return mainActivity.observeLogin();
    }

    @Override
    public SignUpFragment openSignUp() {
        // When the sign-up screen reports done, the back stack is popped to the payment screen.
        // The caller still subscribes to this fragment's own ready and sign-up streams.
        final SignUpFragment signUpFragment = new SignUpFragment();
        mainActivity.addFragment(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        signUpFragment.observeDone().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popToPaymentFragment();
            }
        });
        return signUpFragment;
    }

    @Override
    public AddMoneyFragment openAddMoney(float amount) {
        final AddMoneyFragment addMoneyFragment = new AddMoneyFragment();
        addMoneyFragment.setOrderAmount(amount);
        mainActivity.addFragment(addMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        addMoneyFragment.observeDone().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popToPaymentFragment();
            }
        });
        return addMoneyFragment;
    }

    @Override
    public PlacingOrderPopUpFragment openPlacingOrder() {
        // The popup is added only while this fragment is resumed (the activity refuses fragment
        // changes while paused). Otherwise null is returned and the field is cleared.
        if(isResumed()) {
            placingOrderPopUp = new PlacingOrderPopUpFragment();
            mainActivity.addFragment(placingOrderPopUp, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        }else{
            placingOrderPopUp = null;
        }
        return placingOrderPopUp;
    }

    @Override
    public DraveVanWallet getWallet() {
        return wallet;
    }

    @Override
    public void onPaymentDone() {
        // Called after a payment failure; it returns to the payment screen once observeLogin next
        // emits.
        popToPaymentFragment();
    }

    // Pops the back stack until the payment screen is on top again
    final void popToPaymentFragment() {
        // The pop happens once, on the first emission of observeLogin. The loop stops only when a
        // PaymentFragment is on top, so it assumes one is present in the back stack.
        mainActivity.observeLogin().take(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Each pop runs immediately, so getCurrentFragment reflects it on the next check.
                while(!(mainActivity.getCurrentFragment() instanceof PaymentFragment)){
                    mainActivity.getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        AppDataManager manager = AppDataManager.getInstance();

        // Recomputed on every resume from hasSettingValue, keyed by the wallet mode name and the
        // CITRUS gateway name.
        walletSupported = manager.hasSettingValue(Order.PaymentMode.DRAVEVAN_WALLET.name(), AppDataManager.CalraDor.CITRUS.name())
                ;

        if(walletSupported && manager.getOrderGroup().allAcceptingOrders()){
            onlinePaymentErrorMessage.setVisibility(View.GONE);
            // Bound to the fragment lifecycle so the subscription does not outlive it; every
            // resume subscribes again.
            LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), TOWalletManager.getInstance().observeWallet())
                    .filter(new Func1<DraveVanWallet, Boolean>() {
                        @Override
                        public Boolean call(DraveVanWallet wallet) {
                            return wallet != null;
                        }
                    })
                    .subscribe(new Action1<DraveVanWallet>() {
                        @Override
                        public void call(DraveVanWallet wallet) {
                            // The balance is shown rounded down to whole units, so 249.9 displays
                            // as 249. The exact total is still used for the sufficiency message.
                            balanceText.setText(String.format(
                                    getResources().getString(R.string.txt_to_wallet_balance),
                                    (int) Math.floor(wallet.getTotal())));
                            // Stored before updateBalanceMessage is called, because that method
                            // reads this field.
                            TOWalletPaymentModeFragment.this.wallet = wallet;
                            updateBalanceMessage();
                            balanceLayout.setVisibility(View.VISIBLE);
                            balanceErrorLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // Two refetch triggers are merged: a retry click, and the wallet stream emitting null.
            // Either one starts fetchWallet.
            LifecycleObservable.bindFragmentLifecycle(observeLifecycle(),
                    Observable.merge(ViewObservable.clicks(retryButton), TOWalletManager.getInstance().observeWallet().filter(
                            new Func1<DraveVanWallet, Boolean>() {
                                @Override
                                public Boolean call(DraveVanWallet walletObservable) {
                                    return walletObservable == null;
                                }
                            }
                    )))
                    .flatMap(new Func1() {
                        @Override
                        public Object call(Object o) {
                            LogHelper.debug("DravevanWalletPayment", "Refreshing balance");
                            return TOWalletManager.getInstance().fetchWallet();
                        }
                    })
                    .subscribe(new Action1<ApiClient.Status>() {
                        @Override
                        public void call(ApiClient.Status status) {
                            switch (status){
                                case FAILURE:
                                    progressBar.setVisibility(View.GONE);
                                    balanceErrorLayout.setVisibility(View.VISIBLE);
                                    balanceLayout.setVisibility(View.GONE);
                                    break;
                                case FETCHING:
                                    progressBar.setVisibility(View.VISIBLE);
                                    balanceErrorLayout.setVisibility(View.GONE);
                                    balanceLayout.setVisibility(View.GONE);
                                    break;
                                // SUCCESS only reveals the balance layout; the balance text is
                                // filled by the wallet stream above.
                                case SUCCESS:
                                    balanceLayout.setVisibility(View.VISIBLE);
                                    balanceErrorLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }else{
            // If either condition fails, the flag is forced off, so isPaymentValid shows the
            // unsupported message and rejects payment.
            walletSupported = false;
            onlinePaymentErrorMessage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            balanceErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Payments getPayment() {
        return payment;
    }

    @Override
    public String getSelectPaymentMessage() {
        return null;
    }

    @Override
    public boolean isPaymentValid() {
        // The toast appears on every failed check, not only the first one.
        if(!walletSupported){
            AppUtils.showToast(mainActivity, getResources().getString(R.string.no_to_wallet_support_error_message), false);
        }
        return walletSupported;
    }
}
