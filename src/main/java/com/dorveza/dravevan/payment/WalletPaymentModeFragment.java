/*
 * Screen where the user picks a wallet to pay with, and the checkout reads the choice back through
 * PaymentInfo. onCreateView inflates the layout once, binds the views, and registers this fragment
 * as each wallet's selection listener. Ola Money and Freecharge also get listeners that open a
 * web-view dialog. onResume then decides whether wallets can be used and which ones are shown. It
 * stores the result in walletAvailable, which isPaymentValid reports later. Each wallet view
 * reports a tap through onPaymentSelected, which sets selectedPayment, the value getPayment
 * returns.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

public class WalletPaymentModeFragment extends BaseFragment implements OnPaymentSelected, PayUMoneyWallet.PayUMoneyListener, PaymentFragment.PaymentInfo {

    protected TextView walletErrorView;

    protected LinearLayout walletInfoLayout;

    protected Payments mobikwikWallet;

    protected OlaMoneyWallet olaMoneyWallet;

    protected Payments paytmWallet;

    protected PayUMoneyWallet payUMoneyWallet;

    protected FreechargeWallet freechargeWallet;

    private View rootView;
    /**
     * Only set in onResume, so isPaymentValid gives false until the fragment has resumed at least
     * once.
     */
    private boolean walletAvailable;
    /**
     * Null until a wallet view calls onPaymentSelected.
     */
    private Payments selectedPayment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, so binding and listener setup run
        // only on the first call.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_wallet_payment_mode, container, false);
            ButterKnife.inject(this, rootView);
            payUMoneyWallet.setPaymentSelectedListener(this);
            payUMoneyWallet.setPayUMoneyListener(this);
            olaMoneyWallet.setPaymentSelectedListener(this);
            // The listener fields below are initialized when the fragment is constructed, so they
            // are already non-null here even though they are declared later.
            olaMoneyWallet.setOlaWebViewListener(olaWebViewListener);
            freechargeWallet.setPaymentSelectedListener(this);
            freechargeWallet.setFreechargeWebViewListener(freechargeWebViewListener);
            mobikwikWallet.setPaymentSelectedListener(this);
            paytmWallet.setPaymentSelectedListener(this);
            AppseeHelper.maskView(rootView);
        }else{
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned for re-attachment.
            ViewParent viewParent = rootView.getParent();
            if(viewParent != null){
                ((ViewGroup)viewParent).removeView(rootView);
            }
            AppseeHelper.maskView(rootView);
        }
        return rootView;
    }

    private OlaMoneyWallet.OlaWebViewListener olaWebViewListener = new OlaMoneyWallet.OlaWebViewListener() {
        @Override
        public void onWebResponse(String url) {
            FragmentManager fm = getFragmentManager();
            OlaWebViewDialogFragment olaWebViewDialogFragment = new OlaWebViewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            olaWebViewDialogFragment.setArguments(bundle);
            // Ola and Freecharge dialogs use request codes 11 and 12 with this fragment as target,
            // which lets each dialog send its result back here.
            olaWebViewDialogFragment.setTargetFragment(WalletPaymentModeFragment.this, 11);
            olaWebViewDialogFragment.show(fm, "ola_payment_dialog");
        }
    };

    private FreechargeWallet.FreechargeWebViewListener freechargeWebViewListener = new FreechargeWallet.FreechargeWebViewListener() {

        @Override
        public void onPaymentRequest(String postData) {
            FragmentManager fm = getFragmentManager();
            FreechargeWebViewDialogFragment freechargeWebViewDialogFragment = new FreechargeWebViewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("post_data", postData);
            freechargeWebViewDialogFragment.setArguments(bundle);
            freechargeWebViewDialogFragment.setTargetFragment(WalletPaymentModeFragment.this, 12);
            freechargeWebViewDialogFragment.show(fm, "freecharge_payment_dialog");
        }
    };

    @Override
    public void onResume() {
        AppDataManager appDataManager = AppDataManager.getInstance();
        walletAvailable = appDataManager.isPaymentModeEnabled(PaymentMode.WALLET);
        // Wallets need both the app-wide switch and the current order group's permission; if
        // either is off, the error text replaces the wallet list.
        if(walletAvailable && appDataManager.getOrderGroup().canUsePaymentMode(PaymentMode.WALLET)){
            walletInfoLayout.setVisibility(View.VISIBLE);
            walletErrorView.setVisibility(View.GONE);
            boolean payTMSupported = paytmWallet.isPaymentEnabled();
            boolean mobikwikSupported = mobikwikWallet.isPaymentEnabled();
            boolean olaSupportd = olaMoneyWallet.isPaymentEnabled();
            boolean payUMoneySupported = payUMoneyWallet.isPaymentEnabled();
            boolean freechargeSupported = freechargeWallet.isPaymentEnabled();
            // When the global flag is on but every individual wallet is disabled, the screen falls
            // back to the same error state and walletAvailable is cleared.
            if(!mobikwikSupported && !olaSupportd && !payTMSupported && !payUMoneySupported && !freechargeSupported){
                walletAvailable = false;
                walletInfoLayout.setVisibility(View.GONE);
                walletErrorView.setVisibility(View.VISIBLE);
            }else{
                // Disabled wallets become INVISIBLE, not GONE, so they keep their space and the
                // enabled ones stay in their layout positions.
                paytmWallet.setVisibility(payTMSupported ? View.VISIBLE : View.INVISIBLE);
                mobikwikWallet.setVisibility(mobikwikSupported ? View.VISIBLE : View.INVISIBLE);
                olaMoneyWallet.setVisibility(olaSupportd ? View.VISIBLE : View.INVISIBLE);
                payUMoneyWallet.setVisibility(payUMoneySupported? View.VISIBLE : View.INVISIBLE);
                freechargeWallet.setVisibility(freechargeSupported ? View.VISIBLE : View.INVISIBLE);
            }
        }else{
            walletAvailable = false;
            walletInfoLayout.setVisibility(View.GONE);
            walletErrorView.setVisibility(View.VISIBLE);
        }
        // The superclass onResume runs only after the visibility and walletAvailable updates
        // above.
        super.onResume();
    }

    /**
     * Each select method clears the selected state of exactly the four other wallets, so at most
     * the tapped one keeps its selection.
     */
    void selectPaytm(){
        mobikwikWallet.setSelected(false);
        payUMoneyWallet.setSelected(false);
        olaMoneyWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }
    void selectMobikwik(){
        paytmWallet.setSelected(false);
        payUMoneyWallet.setSelected(false);
        olaMoneyWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void selectPayUMoney(){
        paytmWallet.setSelected(false);
        mobikwikWallet.setSelected(false);
        olaMoneyWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void selectOlaMoney(){
        paytmWallet.setSelected(false);
        mobikwikWallet.setSelected(false);
        payUMoneyWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void selectFreecharge(){
        paytmWallet.setSelected(false);
        mobikwikWallet.setSelected(false);
        payUMoneyWallet.setSelected(false);
        olaMoneyWallet.setSelected(false);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Payments getPayment() {
        return selectedPayment;
    }

    @Override
    public MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public String getSelectPaymentMessage() {
        // The message depends on the order group only: a group that allows wallets gets a prompt
        // to pick one, and otherwise the user is told wallets are unsupported.
        return AppDataManager.getInstance().getOrderGroup().canUsePaymentMode(PaymentMode.WALLET) ?
                getResources().getString(R.string.err_please_select_wallet) : getResources().getString(R.string.txt_wallet_not_supported);
    }

    @Override
    public boolean isPaymentValid() {
        // The toast is only a side effect; the caller still receives false.
        if(!walletAvailable){
            AppUtils.showToast(mainActivity, getResources().getString(R.string.txt_wallet_not_supported), false);
        }
        return walletAvailable;
    }

    @Override
    public void onPaymentSelected(Payments payments) {
        selectedPayment = payments;
    }
}
