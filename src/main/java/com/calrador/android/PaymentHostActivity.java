/*
 * Shows one payment screen at a time in the payment_frame container, choosing it from a short code
 * in the intent's "extraData" extra on each start and each new intent. onCreate builds the layout
 * and reads flags from the launch intent only when Utils.isRecreated returns false. onStart then
 * decides whether saved cards are shown and where they come from, using static state on
 * PaymentOptionsSelector and CardOrNetbanking, and passes that to Utils.setupPaymentOptions.
 * Wallet flows use a headless WalletRequestHandler fragment that is removed before state is saved,
 * and fragment callbacks open card entry, OTP login or an add-money activity.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

/**
 * Hosts the payment fragments: saved cards, card details, debit card,
 * netbanking and wallet.
 */
public class PaymentHostActivity extends FragmentActivity implements
        DebitCardFragment.DebitCardListener,
        SavedCardsFragment.SavedCardFragmentListener,
        WalletRequestHandler.WalletRequestHandlerListener {

    /**
     * Refilled on every onStart from one of two static sources; selectCardFromIntent indexes into
     * it.
     */
    SavedCardResponse.CardDetails[] savedCards;
    private Spinner paymentSelectorSpinner;
    /**
     * Set in onCreate so the launch intent's card selection is applied on the first onStart only,
     * not each time the activity returns to the foreground.
     */
    private boolean initialIntentPending;
    /**
     * True only when the "singleOpt" extra is exactly the string "true"; a missing extra or "True"
     * gives false.
     */
    private boolean singleOption;
    /**
     * Assigned only by showSavedCards, so it stays null, and card selection is skipped, until an
     * "sc" route has run.
     */
    private SavedCardsFragment savedCardsFragment;
    private boolean cardOrNetbanking;
    /**
     * The handler most recently added by showWallet; openLogin wires the OTP fragment to it, so it
     * is null if login is requested before any wallet route.
     */
    private WalletRequestHandler walletRequestHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Utils.isRecreated(savedInstanceState, this)) {
            // Window features must be requested before setContentView installs the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.payment_page);
            Utils.setHeaderTitle(this, "Payment Gateway");
            DrawerLayout navigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationDrawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            initialIntentPending = true;
            paymentSelectorSpinner = (Spinner) findViewById(R.id.payment_selector_spinner);
            singleOption = String.valueOf(true).equals(
                    getIntent().getStringExtra("singleOpt"));
            cardOrNetbanking = String.valueOf(true).equals(
                    getIntent().getStringExtra("CardOrNetbanking"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Utils.log("PaymentHostActivity.onSaveInstanceState()");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The headless wallet handler is removed so it is not kept in the saved fragment state;
        // this commit has to happen before super.onSaveInstanceState, because committing after
        // state is saved throws IllegalStateException.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
        super.onSaveInstanceState(outState);
    }

    // called when the activity will start interacting with the user
    @Override
    protected void onStart() {
        super.onStart();

        // Example: in the add-balance flow with cardOrNetbanking false, orderSpecificFlag becomes
        // true whatever singleOption was; saved cards are shown in every add-balance case, while
        // outside it both the flag and the card list come from PaymentOptionsSelector.
        boolean orderSpecificFlag = this.singleOption;
        boolean showSavedCardFragment;
        if (PaymentOptionsSelector.addBalanceFlow) {
            showSavedCardFragment = true;
            savedCards = CardOrNetbanking.savedCards;
            if (!cardOrNetbanking) {
                orderSpecificFlag = true;
                showSavedCardFragment = true;
            }
        } else {
            showSavedCardFragment = PaymentOptionsSelector.savedCardsRequired;
            savedCards = PaymentOptionsSelector.savedCards;
        }

        // redirect based on extraData
        routeByExtraData(getIntent());

        //Handle toggle state from common function call.
        Utils.setupPaymentOptions(this, showSavedCardFragment, true, savedCards, orderSpecificFlag);
        View viewById = findViewById(R.id.imageViewAddCard);
        viewById.setVisibility(View.INVISIBLE);

        // The flag is cleared after the first use, so later restarts with the same intent do not
        // reselect a card.
        if (initialIntentPending) {
            selectCardFromIntent(getIntent());
            initialIntentPending = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, in onStart and in
        // showSavedCards, see the new extras.
        setIntent(intent);

        // redirect based on extraData
        routeByExtraData(intent);
        selectCardFromIntent(intent);
    }

    private void selectCardFromIntent(Intent intent) {
        try {
            // -1 stands for an absent extra; an index past the end of savedCards, or a null array,
            // throws inside the try, and the selection is skipped after the stack trace is
            // printed.
            int selectedIndex = intent.getIntExtra("selected_card_index", -1);
            if (selectedIndex >= 0 && savedCardsFragment != null) {
                savedCardsFragment.selectCard(savedCards[selectedIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeByExtraData(Intent intent) {
        String extraData = intent.getStringExtra("extraData");
        // The code is removed once read, so a later onStart on the same intent matches nothing and
        // keeps the fragment already shown.
        intent.removeExtra("extraData");
        Utils.log("stringExtra  " + extraData);
        // The option spinner and its parent row are hidden on every routing call.
        paymentSelectorSpinner.setVisibility(View.GONE);
        ((View) paymentSelectorSpinner.getParent()).setVisibility(View.GONE);

        // Codes compare case-insensitively: "sc" saved cards, "cc" card entry, "dc" debit card,
        // "nb" netbanking, "mw" wallet; a null or unknown code leaves the frame unchanged.
        if ("sc".equalsIgnoreCase(extraData))
            showSavedCards();

        if ("cc".equalsIgnoreCase(extraData))
            showEnterCardDetails();

        if ("dc".equalsIgnoreCase(extraData))
            showDebitCard();

        if ("nb".equalsIgnoreCase(extraData))
            showNetbanking();

        if ("mw".equalsIgnoreCase(extraData))
            showWallet();
    }

    private void showSavedCards() {
        // A new fragment replaces whatever is in the frame on each call and receives the current
        // intent.
        savedCardsFragment = new SavedCardsFragment();
        savedCardsFragment.setIntent(getIntent());
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.payment_frame, savedCardsFragment);
        fragmentTransaction1.commit();
    }

    private void showEnterCardDetails() {
        EnterCardDetailsFragment enterCardDetailsFragment = new EnterCardDetailsFragment();
        enterCardDetailsFragment.setIntent(getIntent());
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.payment_frame, enterCardDetailsFragment);
        fragmentTransaction1.commit();
    }

    private void showDebitCard() {
        // Unlike the saved-card and card-entry screens, the debit card and netbanking fragments
        // are given no intent.
        DebitCardFragment debitCardFragment = new DebitCardFragment();
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.payment_frame, debitCardFragment);
        fragmentTransaction1.commit();
    }

    private void showNetbanking() {
        NetbankingFragment netbankingFragment = new NetbankingFragment();
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.payment_frame, netbankingFragment);
        fragmentTransaction1.commit();
    }

    private void showWallet() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removing any earlier handler and adding the new one in one transaction keeps at most one
        // fragment under this tag; it is added with no container, so it has no view.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");
        if (prev != null)
            ft.remove(prev);

        walletRequestHandler = new WalletRequestHandler();
        ft.add(walletRequestHandler, "WalletRequestHandler");
        ft.commit();

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.payment_frame);
        Utils.log("setMWFragment  " + currentFragment);

        // The visible payment screen is then cleared in a separate transaction, leaving the frame
        // empty until the wallet flow fills it.
        if (currentFragment != null)
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
    }

    @Override
    public void onOptionSelected(Intent intent) {
        // Callback from the debit card screen: opens card entry with the intent that screen
        // supplied, replacing the frame.
        EnterCardDetailsFragment enterCardDetailsFragment = new EnterCardDetailsFragment();
        enterCardDetailsFragment.setIntent(intent);
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.payment_frame, enterCardDetailsFragment);
        fragmentTransaction1.commit();
    }

    @Override
    public void onPaymentCancelled() {
        finish();
    }

    @Override
    public void openLogin(Intent intent) {
        OTPLogin otpLogin = new OTPLogin();
        otpLogin.setListener(walletRequestHandler);
        otpLogin.setIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.payment_frame, otpLogin);
        // Allowing state loss means this does not throw when called after state is saved, though
        // the change can then be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void openAddMoney(Intent addmoneyintent) {
        // The static flag stays set after this activity finishes, and is later read by onStart
        // here and by the member-id lookups in PaymentOptionsDecoder.
        PaymentOptionsSelector.addBalanceFlow = true;
        startActivity(addmoneyintent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Utils.handleBackPressed(this);
    }

}
