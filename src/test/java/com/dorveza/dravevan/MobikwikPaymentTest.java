/*
 * Drives the Mobikwik wallet payment under Robolectric, from a signed-in checkout through the
 * payment SDK's activities and back to the app. Since Robolectric only records activity starts,
 * each screen is reached by next(), which takes the last started intent from the application's
 * queue, checks its class and builds that activity with run(). The helpers chain in a fixed order:
 * payByMobikwik places the order, openSdkUpToOtpLogin enters the SDK, login and
 * loginAndShowBalance pass the OTP, and followToTheApp walks the response screens. The tests then
 * check the app's page, the placed orders and the wallet's balance and payments, which start at
 * Rs. 500.
 */
package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.assertRetryPageWithPendingOrder;
import static com.dorveza.dravevan.Journey.addToCart;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.openRestaurant;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.startAt;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.toast;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import backend.Wallets;

import com.calrador.android.PaymentHostActivity;
import com.calrador.android.R;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.payment.RetryPaymentFragment;
import com.dorveza.dravevan.payment.mobikwik.MobikwikResponseActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mobikwik wallet payment (the payment SDK com.calrador.android): at checkout the wallet tab's
 * Mobikwik row places the order, and the merchant data the stand-in answers with opens the SDK, which
 * logs in to the wallet by OTP, shows the balance and debits it; its answer comes back through
 * MobikwikResponseActivity to the row. The wallet of the user holds Rs. 500.
 */
@RunWith(RobolectricTestRunner.class)
public class MobikwikPaymentTest {

    /**
     * Used to sign in and as the key for the wallet's balance; the OTP screen greets the user by
     * this address.
     */
    private static final String EMAIL = "asha@example.com";
    /**
     * The OTP is looked up by this number, and the OTP screen shows it masked as 98*****210.
     */
    private static final String PHONE = "9876543210";

    @Test
    public void walletLoginByOtpShowsTheBalanceAndADeclinedDebitLeadsToTheRetryPage() throws Exception {
        // One dish, which the confirmation screen shows as Rs. 281.0.
        MainActivity main = payByMobikwik(1);
        Activity otpScreen = openSdkUpToOtpLogin(main);
        assertTrue(texts(otpScreen.getWindow().getDecorView()).toString(),
                texts(otpScreen.getWindow().getDecorView()).contains(
                        "Dear " + EMAIL + ",\n\nPlease enter the One Time Password (OTP) sent to your mobile number 98*****210."));

        // a wrong OTP: the wallet asks for the right one, and the login screen stays
        String otp = backend().lastCode(PHONE);
        // Any code that differs from the real one will do: if the real OTP is 111111, 222222 is
        // sent, otherwise 111111.
        login(otpScreen, otp.equals("111111") ? "222222" : "111111");
        // ProgressDialog is itself an AlertDialog, so the latest alert is the wallet's error only
        // once the spinner has been replaced.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog wrongOtp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter correct OTP.", shadowOf(wrongOtp).getMessage().toString());
        wrongOtp.dismiss();

        // After the wrong try, the same OTP screen takes the right code.
        Activity confirmation = loginAndShowBalance(otpScreen, otp, "281.0");
        confirmation.findViewById(R.id.confPay).performClick();
        followToTheApp();

        assertRetryPageWithPendingOrder(main, "WALLET");
        // A declined debit leaves the Rs. 500 untouched and records no payment.
        assertEquals(500, Wallets.current().balance(EMAIL), 0.001);
        assertTrue(Wallets.current().payments.isEmpty());
    }

    @Test
    public void aPaidDebitPlacesTheOrder() throws Exception {
        MainActivity main = payByMobikwik(1);
        Activity otpScreen = openSdkUpToOtpLogin(main);
        // Set before the login, so the debit that follows is answered as paid rather than declined
        // as in the first test.
        Wallets.current().answerPaid(true);
        Activity confirmation = loginAndShowBalance(otpScreen, backend().lastCode(PHONE), "281.0");
        confirmation.findViewById(R.id.confPay).performClick();
        followToTheApp();

        waitFor(() -> main.getCurrentFragment() instanceof MyOrdersFragment);
        List<JSONObject> orders = backend().placedOrders("u1");
        assertEquals(1, orders.size());
        assertEquals("WALLET", orders.get(0).getString("payment_method"));
        assertEquals("PLACED", orders.get(0).getString("order_status"));
        // 500 less the one dish's 281 leaves 219.
        assertEquals(219, Wallets.current().balance(EMAIL), 0.001);
        // Exactly one debit is recorded, tied to the placed order's reference id with the dish's
        // amount.
        assertEquals("[DEBIT " + orders.get(0).getString("reference_id") + " 281.00]", Wallets.current().payments.toString());
        assertEquals("Payment successful.", toast());
    }

    @Test
    public void aShortBalanceIsToppedUpByNetbankingWhichTheGatewayDeclines() throws Exception {
        // three dishes (Rs. 743) against Rs. 500: the wallet asks to add what is short
        MainActivity main = payByMobikwik(3);
        // With Rs. 743 to pay against Rs. 500, the login leads to AddBalance and then to the
        // top-up options rather than to the debit confirmation.
        Activity otpScreen = openSdkUpToOtpLogin(main);
        login(otpScreen, backend().lastCode(PHONE));
        next("com.calrador.android.AddBalance");
        Activity topUp = next("com.calrador.android.CardOrNetbanking");
        // The latest alert is the SDK's loading dialog; the page is read only once it has closed.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // 743 less the 500 in the wallet gives the Rs. 243 to add.
        assertTrue(texts(topUp.getWindow().getDecorView()).toString(),
                texts(topUp.getWindow().getDecorView()).contains("Add Rs. 243.0 to your wallet to pay Rs. 743.0"));
        findText(topUp.getWindow().getDecorView(), "Netbanking").performClick();
        Activity paymentPage = next("com.calrador.android.PaymentHostActivity");
        waitFor(() -> paymentPage.findViewById(R.id.btnNetbankingContinue) != null);
        // The first bank is preselected, so Continue needs no choice.
        assertEquals("State Bank of India", ((Spinner) paymentPage.findViewById(R.id.spinner_netBanking)).getSelectedItem());
        paymentPage.findViewById(R.id.btnNetbankingContinue).performClick();
        // The gateway page cannot load by itself, so browse() posts its form and reports the page
        // start before the response handler is awaited.
        browse(next("com.calrador.android.PGWebView"));
        next("com.calrador.android.PGResponseHandler");
        followToTheApp();

        waitFor(() -> main.getCurrentFragment() instanceof RetryPaymentFragment);
        // A declined top-up moves no money: the balance stays at 500 and no debit is made.
        assertEquals(500, Wallets.current().balance(EMAIL), 0.001);
        assertTrue(Wallets.current().payments.isEmpty());
    }

    @Test
    public void aCardAddedWithADoubleTapReachesTheGatewayReadable() throws Exception {
        openTopUp().findViewById(R.id.imageViewAddCard).performClick();
        Activity addCard = next("com.calrador.android.AddCardActivity");
        ((EditText) addCard.findViewById(R.id.card_number)).setText("4111111111111111");
        ((Spinner) addCard.findViewById(R.id.spinner_month)).setSelection(12);
        ((Spinner) addCard.findViewById(R.id.spinner_year)).setSelection(5);
        ((EditText) addCard.findViewById(R.id.editText_cvv)).setText("123");
        ((EditText) addCard.findViewById(R.id.name_on_card)).setText("Asha Rao");
        // a quick double tap: two adds go to the gateway, one after the other
        int toasts = ShadowToast.shownToastCount();
        // The second click comes before the first add is answered, so both requests reach the
        // gateway one after the other.
        addCard.findViewById(R.id.btnAddCard).performClick();
        addCard.findViewById(R.id.btnAddCard).performClick();
        // One toast per add, counted from the count taken before the clicks.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Card saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Invalid card details"));
        // and each add's "Processing..." dialog is gone with its answer
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context is a wrapper around the activity, so getBaseContext finds the
            // dialogs of the add-card screen; none of them may still be showing.
            assertFalse("a Processing... dialog is left up", ((ContextWrapper) dialog.getContext()).getBaseContext() == addCard && dialog.isShowing());
        }
    }

    @Test
    public void theDebitCardsAreStillThereWhenThePageIsRecreated() {
        // The page has been through a save and restore of its state before the list is read.
        Activity page = recreatedPaymentPage("Debit Card");
        ListView cards = page.findViewById(R.id.list_debitcards);
        assertNotNull("no debit card list", cards);
        // The first row must still hold the card types after the rebuild; tapping it must then
        // show the card payment form.
        assertEquals("Visa / Mastercard", cards.getItemAtPosition(0));
        cards.performItemClick(null, 0, 0);
        idle();
        assertNotNull(page.findViewById(R.id.cardPay));
    }

    @Test
    public void theBanksAreStillThereWhenThePageIsRecreated() {
        Activity page = recreatedPaymentPage("Netbanking");
        // The bank spinner must be rebuilt with its default bank, and Continue must still lead to
        // the gateway page.
        assertNotNull("no bank list", page.findViewById(R.id.spinner_netBanking));
        assertEquals("State Bank of India", ((Spinner) page.findViewById(R.id.spinner_netBanking)).getSelectedItem());
        page.findViewById(R.id.btnNetbankingContinue).performClick();
        next("com.calrador.android.PGWebView");
    }

    /** The top-up's option with this label opens the payment page, which is then built again from its saved state (a rotation). */
    private static Activity recreatedPaymentPage(String option) {
        findText(openTopUp().getWindow().getDecorView(), option).performClick();
        // The SDK starts its payment page through the application, so the queue checked is the
        // application's, not an activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // setup() runs create, start, resume and visible; recreate() then saves the state and
        // builds the activity again, as a rotation does.
        ActivityController<PaymentHostActivity> page = Robolectric.buildActivity(PaymentHostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        page.recreate();
        idle();
        return page.get();
    }

    /** Three dishes against the wallet's Rs. 500: after the OTP login, the top-up's payment options. */
    private static Activity openTopUp() {
        // Three dishes make the amount exceed the Rs. 500 balance, which is what leads to the
        // top-up.
        Activity otpScreen = openSdkUpToOtpLogin(payByMobikwik(3));
        login(otpScreen, backend().lastCode(PHONE));
        next("com.calrador.android.AddBalance");
        Activity topUp = next("com.calrador.android.CardOrNetbanking");
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return topUp;
    }

    /** From the start: signed in, this many Paneer Tikka in the cart, checkout, the wallet tab's Mobikwik row, Place Order. */
    private static MainActivity payByMobikwik(int dishes) {
        MainActivity main = startAt("Kora");
        // Signs in with the number and address the wallet is keyed by.
        signIn(main, "Asha Rao", PHONE, EMAIL);
        drawer(main, "Home");
        openRestaurant(main, "Spice Route");
        for (int i = 0; i < dishes; i++) {
            addToCart(main, "Paneer Tikka");
        }
        checkout(main);
        // The imported R is the SDK's, so the app's own ids are named with their full package.
        findText(main.findViewById(com.ionicframework.mychef720363.R.id.payment_mode_tab_indicator), "WALLET").performClick();
        idle();
        // The row must be on screen before it is clicked.
        assertTrue(main.findViewById(com.ionicframework.mychef720363.R.id.tv_mobikwik_wallet).isShown());
        main.findViewById(com.ionicframework.mychef720363.R.id.tv_mobikwik_wallet).performClick();
        idle();
        // Placing the order starts the SDK's intent, which openSdkUpToOtpLogin picks up.
        main.findViewById(com.ionicframework.mychef720363.R.id.place_order_label).performClick();
        return main;
    }

    /** The SDK's entry, opened by the row's intent, up to its OTP login. */
    private static Activity openSdkUpToOtpLogin(MainActivity main) {
        // The row starts the SDK from the activity, so this activity's queue is checked.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sdk = shadowOf(main).getNextStartedActivity();
        // The intent may not name a class, so the package manager resolves which activity handles
        // it; run() needs that class name.
        String entry = main.getPackageManager().resolveActivity(sdk, 0).activityInfo.name;
        // A copy of the intent with the resolved class set, so the activity gets the extras of the
        // original.
        run(entry, new Intent(sdk).setClassName(main, entry));
        next("com.calrador.android.PaymentOptionsSelector");
        Activity paymentPage = next("com.calrador.android.PaymentHostActivity");
        // The OTP field appears only once the page has finished loading.
        waitFor(() -> paymentPage.findViewById(R.id.otp) != null);
        return paymentPage;
    }

    private static void login(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(otp);
        // Returns at once; callers wait for whatever the login leads to.
        otpScreen.findViewById(R.id.LoginButton).performClick();
    }

    /** The right OTP: the wallet's balance and the amount to pay are shown for the debit. */
    private static Activity loginAndShowBalance(Activity otpScreen, String otp, String amount) {
        login(otpScreen, otp);
        // The right code moves on to the confirmation screen, which must show the full balance and
        // the amount asked.
        Activity confirmation = next("com.calrador.android.WalletDebitConfirmation");
        List<String> shown = texts(confirmation.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Rs. 500.00"));
        assertTrue(shown.toString(), shown.contains("You are about to authorize DraveVan for Rs. " + amount + "."));
        return confirmation;
    }

    /** The debit's answer: through the SDK's response screens back to the app's MobikwikResponseActivity. */
    private static void followToTheApp() {
        // The debit's answer passes through these screens in this order; next() fails on any other
        // order.
        next("com.calrador.android.WalletResponseHandler");
        next("com.calrador.android.PaymentOptionsSelector");
        next(MobikwikResponseActivity.class.getName());
    }

    /**
     * What a browser would do with the gateway's page (the web view has no engine here): posts the form
     * to the gateway, loads the page that its answer leads to and tells the page's client it started.
     */
    private static void browse(Activity gatewayPage) throws Exception {
        Intent intent = gatewayPage.getIntent();
        // The gateway's address and form body come with the intent's extras; writing a body makes
        // the request a POST.
        HttpURLConnection post = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(intent.getStringExtra("postData").getBytes(StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer sends on by a URL written as url=… up to the closing quote; without it the
        // assertion fails with the page in its message.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, refresh.find());
        // The URL is HTML-escaped in the page, so &amp; must become & before it is requested.
        String next = refresh.group(1).replace("&amp;", "&");
        ((HttpURLConnection) new URL(next).openConnection()).getInputStream().readAllBytes();
        // The web view is the container's first child.
        WebView webView = (WebView) ((ViewGroup) gatewayPage.findViewById(R.id.pg_fragment_container)).getChildAt(0);
        // Reporting the page start with the answer's URL lets the page's client act on it, which
        // leads on to the response handler.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, next, null);
    }

    /** Waits for the next activity started, which must be of this class, and runs it. */
    private static Activity next(String className) {
        // Each call takes one entry off the application's queue, so the calls must follow the
        // order the activities are started in.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only intents with a set class are accepted; an intent without one fails here.
        assertNotNull(intent.getComponent());
        assertEquals(className, intent.getComponent().getClassName());
        return run(className, intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity run(String className, Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            // Only create runs first, so that finishing can be checked before the rest of the
            // lifecycle.
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className), intent).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // an activity that finishes in onCreate goes no further, as on a device
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }
}
