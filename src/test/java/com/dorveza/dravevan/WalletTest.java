package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.completeSignIn;
import static com.dorveza.dravevan.Journey.drawer;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.leaveAndReturn;
import static com.dorveza.dravevan.Journey.signIn;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.money.AboutCreditsFragment;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.money.WithdrawBankDetailsFragment;
import com.dorveza.dravevan.payment.AddMoneyFragment;
import com.dorveza.dravevan.payment.SignUpFragment;
import com.ionicframework.mychef720363.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet and referrals, signed in through the login screens: the balance (the stand-in's
 * credits plus the Citrus cash), adding money from a saved card, withdrawing to a bank, and sharing
 * the referral code with its image. The Citrus stand-in answers unpaid unless a test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Without this reset, a test that switched to SUCCESSFUL or a 1 s delay would hand that
     * setting to the next test. Steps that expect a decline, such as the first pay in
     * addMoneyFromASavedCard, rely on this default.
     */
    @After
    public void unpaid() {
        CitrusClient.setPaymentAnswer(CitrusResponse.Status.FAILED);
        CitrusClient.setAnswerDelay(0);
    }

    @Test
    public void balanceAndAboutTheWallet() {
        MainActivity main = start();
        signIn(main, "Asha Rao", "9876543210", "asha@example.com");
        drawer(main, "Wallet");
        waitFor(() -> shown(main).contains("Current balance"));

        // the stand-in's credits (seed: 150) and the Citrus cash make up the balance
        int cash = (int) citrusBalance();
        // The cast to int drops any paise from the cash. With no cash, the expected texts are
        // "₹150" and "Bonus Rs 150 + Cash Rs 0".
        List<String> shown = shown(main);
        assertTrue(shown.toString(), shown.contains("₹" + (150 + cash)));
        assertTrue(shown.toString(), shown.contains("Bonus Rs 150 + Cash Rs " + cash));
        assertTrue(backend().requests.toString(), backend().requests.toString().contains("GET /user/api/v1/dravevan_money/balance"));

        // The link is found by its text anywhere in the content area, not by id.
        findText(main.findViewById(R.id.content_main), "About the DraveVan Wallet").performClick();
        waitFor(() -> main.getCurrentFragment() instanceof AboutCreditsFragment
                && shadowOf((WebView) main.findViewById(R.id.wb_about_credits)).getLastLoadedUrl() != null);
        assertEquals("https://api.foodservice.example/user/api/v1/app_wallet/terms-and-conditions",
                shadowOf((WebView) main.findViewById(R.id.wb_about_credits)).getLastLoadedUrl());
    }

    @Test
    public void addMoneyFromASavedCard() {
        MainActivity main = openWallet("Meera Iyer", "9000000012");
        signUpAndSaveCard(main);

        // an empty amount: the screen's message, nothing asked of the stand-in
        click(main, R.id.btn_add_money);
        // The amount field is still empty here, so only the screen's validation toast is expected.
        assertEquals(main.getString(R.string.err_enter_valid_amount), toast());
        assertFalse(backend().requests.toString().contains("add_money_return_url"));

        // the gateway declines: the screen says so, the balance stays
        pay(main, "200");
        waitFor(() -> main.getString(R.string.txt_add_money_failed).equals(toast()));
        assertTrue(main.getCurrentFragment() instanceof AddMoneyFragment);
        assertTrue(backend().requests.toString().contains("GET /restaurant/payment/add_money_return_url"));
        // The new user started with no Citrus cash, and a declined payment leaves it at 0.
        assertEquals(0f, citrusBalance(), 0f);

        CitrusClient.setPaymentAnswer(CitrusResponse.Status.SUCCESSFUL);
        pay(main, "200");
        // The new user has no bonus credits, unlike Asha's seed of 150, so ₹200 is all cash: 0 +
        // 200.
        waitFor(() -> main.getCurrentFragment() instanceof DraveVanWalletFragment && shown(main).contains("₹200"));
        assertEquals(main.getString(R.string.txt_added_money_successfully), toast());
        assertTrue(shown(main).contains("Bonus Rs 0 + Cash Rs 200"));
        assertEquals(200f, citrusBalance(), 0f);
    }

    @Test
    public void cardPaidWithStaysSaved() {
        MainActivity main = openWallet("Ravi Menon", "9000000014");
        signUpAndSaveCard(main);
        // A second card is saved: ending 4444, next to the first card ending 1111.
        saveCard(main, "5555555555554444");
        pay(main, "200");
        waitFor(() -> main.getString(R.string.txt_add_money_failed).equals(toast()));

        // the cards are read again from the app's store when the screen comes back
        leaveAndReturn();
        // Both masked numbers must come back after leaving and returning, even though the payment
        // in between was declined.
        waitFor(() -> shown(main).contains("XXXX XXXX XXXX 1111"));
        assertTrue(shown(main).toString(), shown(main).contains("XXXX XXXX XXXX 4444"));
    }

    @Test
    public void withdrawToABank() {
        MainActivity main = openWallet("Kiran Das", "9000000013");
        signUpAndSaveCard(main);
        CitrusClient.setPaymentAnswer(CitrusResponse.Status.SUCCESSFUL);
        // The 300 paid in here is what the withdrawals below are measured against.
        pay(main, "300");
        waitFor(() -> shown(main).contains("₹300"));

        // the amount, then the wallet password (a wrong one is refused), then the bank
        openBankDetails(main, "120");
        EditText account = main.findViewById(R.id.et_account_number);
        account.setText("123456789012");
        ((EditText) main.findViewById(R.id.et_account_holder_name)).setText("Kiran Das");
        ((EditText) main.findViewById(R.id.et_ifsc_code)).setText("SBIN0001234");
        // The same button is clicked twice below, which relies on the failed withdrawal leaving
        // the bank screen in place.
        View withdraw = main.getCurrentFragment().getView().findViewById(R.id.btn_withdraw);

        CitrusClient.setPaymentAnswer(CitrusResponse.Status.FAILED);
        withdraw.performClick();
        waitFor(() -> main.getString(R.string.txt_withdraw_failure).equals(toast()));
        // A failed withdrawal leaves the cash at 300.
        assertEquals(300f, citrusBalance(), 0f);

        CitrusClient.setPaymentAnswer(CitrusResponse.Status.SUCCESSFUL);
        withdraw.performClick();
        // Withdrawing 120 from 300 leaves 180, and the wallet screen shows that amount.
        waitFor(() -> main.getCurrentFragment() instanceof DraveVanWalletFragment && shown(main).contains("₹180"));
        assertEquals(main.getString(R.string.txt_withdraw_success), toast());
        assertEquals(180f, citrusBalance(), 0f);

        // the bank details are kept for the next withdrawal
        openBankDetails(main, "10");
        assertEquals("123456789012", ((EditText) main.findViewById(R.id.et_account_number)).getText().toString());
        assertEquals("SBIN0001234", ((EditText) main.findViewById(R.id.et_ifsc_code)).getText().toString());
    }

    @Test
    public void backBeforeTheWalletLookupAnswers() {
        MainActivity main = openWallet("Nina Paul", "9000000015");
        // on a device, an exception that reaches the main thread's handler ends the app
        List<Throwable> crashes = new ArrayList<>();
        // The current handler is saved so the finally block can put it back even if an assertion
        // fails.
        Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler follows getCause to the deepest cause, so a wrapped failure is recorded by
        // its root exception.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            while (e.getCause() != null) {
                e = e.getCause();
            }
            crashes.add(e);
        });
        try {
            // Add Money opens the wallet's sign-up; Back is pressed while Citrus (answering in 1 s) looks the user up
            CitrusClient.setAnswerDelay(1000);
            click(main, R.id.btn_add_money);
            waitFor(() -> main.getCurrentFragment() instanceof SignUpFragment && main.getCurrentFragment().getView() != null);
            main.onBackPressed();
            // The test waits until the looper clock is 3 s past this point, well beyond the 1 s
            // Citrus answer. By then the late callback has run after the sign-up screen was left.
            long answered = SystemClock.uptimeMillis() + 3000;
            waitFor(() -> SystemClock.uptimeMillis() >= answered);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(host);
        }
    }

    @Test
    public void signUpFormWaitsForTheWalletLookup() {
        MainActivity main = openWallet("Tara Sen", "9000000016");
        // until Citrus (answering in 1 s) says whether the user has a wallet, Next is not offered
        CitrusClient.setAnswerDelay(1000);
        click(main, R.id.btn_add_money);
        waitFor(() -> main.getCurrentFragment() instanceof SignUpFragment && main.getCurrentFragment().getView() != null);
        // While the lookup is pending, the progress view is shown and Next is hidden.
        assertTrue(main.findViewById(R.id.rl_progress).isShown());
        assertFalse(main.findViewById(R.id.btn_next).isShown());
        // Next appears once the delayed answer arrives. Only after that can the password be
        // entered and submitted.
        waitFor(() -> main.findViewById(R.id.btn_next).isShown());
        ((EditText) main.findViewById(R.id.et_password)).setText("secret1");
        click(main, R.id.btn_next);
        waitFor(() -> main.getCurrentFragment() instanceof AddMoneyFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void referFriends() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Two share targets are registered, each an activity named <package>.Share with a label.
        // They accept ACTION_SEND for any data type, so the referral grid has apps to list.
        for (String[] app : new String[][] {{"com.whatsapp", "WhatsApp"}, {"com.android.mms", "Messaging"}}) {
            ComponentName share = new ComponentName(app[0], app[0] + ".Share");
            shadowOf(pm).addActivityIfNotPresent(share).nonLocalizedLabel = app[1];
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("*/*");
            shadowOf(pm).addIntentFilterForActivity(share, filter);
        }
        // The test starts signed out, so the Free Meal screen first offers Sign In.
        MainActivity main = start();
        drawer(main, "Free Meal");
        assertTrue(shown(main).contains("Sign in to invite your friends and earn a free meal."));
        click(main, R.id.btn_sign_in_referral);
        completeSignIn(main, "Asha Rao", "9876543210", "asha@example.com");

        waitFor(() -> shown(main).contains("WhatsApp"));
        List<String> shown = shown(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Give Rs 100, get Rs 100 when your friend orders", "ASHA150", "Messaging")));

        AdapterView<?> grid = main.findViewById(R.id.gv_refferal);
        // Grid position 0 is expected to be WhatsApp, which the package check on the sent intent
        // confirms.
        shadowOf(grid).performItemClick(0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Use my code ASHA150 on DraveVan and get Rs 100 off your first order.", sent.getStringExtra(Intent.EXTRA_TEXT));
        // the stand-in's card image, with the code drawn on it in white
        byte[] jpeg = Files.readAllBytes(Paths.get(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, image.getWidth());
        int white = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The comparison is on the packed 24-bit RGB value, not on each channel. It is
                // decided mostly by the red byte: 0xF00000 counts, while 0xE0E0E0 itself does not.
                white += (image.getPixel(x, y) & 0xffffff) > 0xe0e0e0 ? 1 : 0;
            }
        }
        // More than 20 such pixels is taken as the code having been drawn on the card image.
        assertTrue("no code drawn", white > 20);
        assertTrue(backend().requests.toString(), backend().requests.toString().contains("GET /images/referral_overlay.png"));
    }

    /** Signs in a new user from the wallet's own Sign In and waits for the balance. */
    private static MainActivity openWallet(String name, String phone) {
        // Starts signed out. The wallet's Add Money button leads to sign-in, and the balance
        // screen follows.
        MainActivity main = start();
        drawer(main, "Wallet");
        click(main, R.id.btn_add_money);
        completeSignIn(main, name, phone, phone + "@example.com");
        waitFor(() -> shown(main).contains("Current balance"));
        return main;
    }

    /** Add Money: signs up with the Citrus stand-in, then saves a card from the card list's add slot. */
    private static void signUpAndSaveCard(MainActivity main) {
        click(main, R.id.btn_add_money);
        // Next is shown only after the Citrus lookup answers, so waiting for it avoids typing into
        // a form that is not ready.
        waitFor(() -> main.findViewById(R.id.et_password) != null && main.findViewById(R.id.btn_next).isShown());
        ((EditText) main.findViewById(R.id.et_password)).setText("secret1");
        click(main, R.id.btn_next);
        waitFor(() -> main.getCurrentFragment() instanceof AddMoneyFragment && main.findViewById(R.id.fcw_cards) != null);
        // The card 4111111111111111 is listed as "XXXX XXXX XXXX 1111".
        saveCard(main, "4111111111111111");
    }

    /** The card list's add slot: a card with this number is saved and listed. */
    private static void saveCard(MainActivity main, String number) {
        AdapterView<?> cards = main.findViewById(R.id.fcw_cards);
        // Waits until the list has at least one item. The add slot is taken to be the last
        // position.
        waitFor(() -> cards.getAdapter().getCount() > 0);
        shadowOf(cards).performItemClick(cards.getAdapter().getCount() - 1);
        waitFor(() -> main.findViewById(R.id.et_card_number) != null);
        ((EditText) main.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) main.findViewById(R.id.et_name_on_card)).setText("Card Holder");
        ((EditText) main.findViewById(R.id.et_expiry_month)).setText("12");
        ((EditText) main.findViewById(R.id.et_expiry_year)).setText("39");
        click(main, R.id.btn_save_card);
        // For a 16-digit number, substring(12) gives the last four digits: "5555555555554444"
        // gives "4444".
        waitFor(() -> main.getCurrentFragment() instanceof AddMoneyFragment
                && shown(main).contains("XXXX XXXX XXXX " + number.substring(12)));
    }

    /** Types the amount, taps Add Money and pays with the saved card's CVV. */
    private static void pay(MainActivity main, String amount) {
        ((EditText) main.findViewById(R.id.et_add_money_amount)).setText(amount);
        click(main, R.id.btn_add_money);
        // The click on Add Money is expected to have opened the CVV dialog, which is then the
        // latest dialog.
        Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.et_cvv)).setText("123");
        cvv.findViewById(R.id.btn_make_payment).performClick();
        // idle lets the payment's callbacks run. Callers then wait for the outcome toast or
        // screen.
        idle();
    }

    /** Withdraw Money, the amount, Next, and the wallet password (a wrong one first). */
    private static void openBankDetails(MainActivity main, String amount) {
        // Withdraw is looked up in the current fragment's view, so this must be called while the
        // wallet screen is shown.
        main.getCurrentFragment().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> main.findViewById(R.id.et_withdraw_money_amount) != null);
        ((EditText) main.findViewById(R.id.et_withdraw_money_amount)).setText(amount);
        click(main, R.id.btn_withdraw_checkout);
        // The click on checkout is expected to have opened the password dialog.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("wrong1");
        // A wrong password must show the error row with the invalid-password message before the
        // right one is tried.
        password.findViewById(R.id.btn_proceed).performClick();
        waitFor(() -> password.findViewById(R.id.ll_password_error).isShown());
        assertEquals(main.getString(R.string.err_password_invalid),
                ((TextView) password.findViewById(R.id.tv_password_error)).getText().toString());
        ((EditText) password.findViewById(R.id.et_password)).setText("secret1");
        // "secret1" is the password set in signUpAndSaveCard.
        password.findViewById(R.id.btn_proceed).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof WithdrawBankDetailsFragment);
    }

    private static void click(MainActivity main, int id) {
        // Only views inside the current fragment are found, so ids outside it, or in dialogs, fail
        // with a null. idle then runs the work the click posted.
        main.getCurrentFragment().getView().findViewById(id).performClick();
        idle();
    }

    private static List<String> shown(MainActivity main) {
        // This gives the texts found under the content area, as Journey.texts collects them.
        return texts(main.findViewById(R.id.content_main));
    }

    private static String toast() {
        // Returns null when no toast has been shown. Otherwise it reads the view with id text
        // inside the latest toast's view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The Citrus cash of the bound user, as the stand-in keeps it. */
    private static float citrusBalance() {
        // A one-element array lets the anonymous callback write the result. It stays -1 if error
        // is called, or if no answer arrives during idle.
        float[] balance = {-1};
        CitrusClient.getInstance().getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                balance[0] = amount.getValueAsFloat();
            }

            @Override
            public void error(CitrusError error) {
            }
        });
        idle();
        return balance[0];
    }
}
