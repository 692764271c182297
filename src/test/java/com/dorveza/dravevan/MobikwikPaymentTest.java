package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import backend.Wallets;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.R;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.dish.Dish.VegType;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.payment.mobikwik.MobikwikController;
import com.dorveza.dravevan.payment.mobikwik.MobikwikController$OnMobikwikApiCompleteListener;
import com.dorveza.dravevan.payment.mobikwik.MobikwikResponseActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

/**
 * The Mobikwik wallet payment (the payment SDK com.calrador.android): the intent MobikwikController
 * builds for an order opens the SDK, which logs in to the wallet by OTP, shows the balance and debits
 * it; its answer comes back through MobikwikResponseActivity to MobikwikController's listener.
 *
 * Until the checkout reaches the Mobikwik row, the order (a cart of one dish with its total, the
 * reference the stand-in would give on placing it, the stand-in's merchant data) and the signed-in user
 * are handed to the app's own classes here, and the listener that the row would set records the answer.
 * The wallet of the user holds Rs. 500.
 */
@RunWith(RobolectricTestRunner.class)
public class MobikwikPaymentTest {

    private static final String EMAIL = "asha@example.com";
    private static final String PHONE = "9876543210";

    private final List<String> answers = new ArrayList<>();

    @Test
    public void walletLoginByOtpShowsTheBalanceAndADeclinedDebitComesBackUnpaid() throws Exception {
        Activity otpScreen = openSdkUpToOtpLogin(250f);
        assertTrue(texts(otpScreen.getWindow().getDecorView()).toString(),
                texts(otpScreen.getWindow().getDecorView()).contains(
                        "Dear " + EMAIL + ",\n\nPlease enter the One Time Password (OTP) sent to your mobile number 98*****210."));

        // a wrong OTP: the wallet asks for the right one, and the login screen stays
        String otp = backend().lastCode(PHONE);
        login(otpScreen, otp.equals("111111") ? "222222" : "111111");
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog wrongOtp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter correct OTP.", shadowOf(wrongOtp).getMessage().toString());
        wrongOtp.dismiss();

        Activity confirmation = loginAndShowBalance(otpScreen, otp);
        confirmation.findViewById(R.id.confPay).performClick();
        followToTheApp();

        assertEquals("[failure REF-7 1 Transaction declined 250.0]", answers.toString());
        assertEquals(500, Wallets.current().balance(EMAIL), 0.001);
        assertTrue(Wallets.current().payments.isEmpty());
    }

    @Test
    public void aPaidDebitComesBackPaid() throws Exception {
        Activity otpScreen = openSdkUpToOtpLogin(250f);
        Wallets.current().answerPaid(true);
        Activity confirmation = loginAndShowBalance(otpScreen, backend().lastCode(PHONE));
        confirmation.findViewById(R.id.confPay).performClick();
        followToTheApp();

        assertEquals("[success REF-7 Payment Successful 250.0]", answers.toString());
        assertEquals(250, Wallets.current().balance(EMAIL), 0.001);
        assertEquals("[DEBIT REF-7 250.00]", Wallets.current().payments.toString());
    }

    @Test
    public void aShortBalanceIsToppedUpByNetbankingWhichTheGatewayDeclines() throws Exception {
        // Rs. 700 against Rs. 500: the wallet asks to add the Rs. 200 short
        Activity otpScreen = openSdkUpToOtpLogin(700f);
        login(otpScreen, backend().lastCode(PHONE));
        next("com.calrador.android.AddBalance");
        Activity topUp = next("com.calrador.android.CardOrNetbanking");
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(texts(topUp.getWindow().getDecorView()).contains("Add Rs. 200.0 to your wallet to pay Rs. 700.0"));
        findText(topUp.getWindow().getDecorView(), "Netbanking").performClick();
        Activity paymentPage = next("com.calrador.android.PaymentHostActivity");
        waitFor(() -> paymentPage.findViewById(R.id.btnNetbankingContinue) != null);
        assertEquals("State Bank of India", ((Spinner) paymentPage.findViewById(R.id.spinner_netBanking)).getSelectedItem());
        paymentPage.findViewById(R.id.btnNetbankingContinue).performClick();
        browse(next("com.calrador.android.PGWebView"));
        next("com.calrador.android.PGResponseHandler");
        followToTheApp();

        assertEquals("[failure REF-7 30 Wallet TopUp Failed 700.0]", answers.toString());
        assertEquals(500, Wallets.current().balance(EMAIL), 0.001);
        assertTrue(Wallets.current().payments.isEmpty());
    }

    /** From the start to the SDK's OTP login for an order of this amount paid by the Mobikwik wallet. */
    private Activity openSdkUpToOtpLogin(float amount) throws Exception {
        MainActivity main = start();
        SessionManager.getInstance().saveUser(User.fromJson(new JSONObject()
                .put("name", "Asha Rao").put("email", EMAIL).put("phone_number", PHONE)), "u1", false);
        OrderGroup group = AppDataManager.getInstance().getOrderGroup();
        Dish dish = new Dish();
        dish.setDishId("r1_i1");
        dish.setName("Paneer Tikka");
        dish.setItemSizeId("r1_i1_s1");
        dish.setPrice(230);
        dish.setVegType(VegType.VEG);
        AppDataManager.getInstance().getCartManagerById("r1").addItem(OrderItem.createFromDish(dish));
        group.getOrder(0).setGrossAmount(amount);
        group.setCouponCode("REF-7");
        MobikwikController controller = MobikwikController.getInstance();
        controller.setListener(new MobikwikController$OnMobikwikApiCompleteListener() {
            @Override
            public void onFailure(String orderID, int statusCode, String statusMessage, String amount) {
                answers.add("failure " + orderID + " " + statusCode + " " + statusMessage + " " + amount);
            }

            @Override
            public void onSuccess(String orderID, String message, String amount) {
                answers.add("success " + orderID + " " + message + " " + amount);
            }
        });

        Intent sdk = controller.buildIntent(main, Wallets.merchantData(backend()));
        assertEquals(CalraDorRequestHandler.class.getName(),
                main.getPackageManager().resolveActivity(sdk, 0).activityInfo.name);
        main.startActivity(sdk);
        Robolectric.buildActivity(CalraDorRequestHandler.class,
                shadowOf(main).getNextStartedActivity().setClassName(main, CalraDorRequestHandler.class.getName())).setup();
        next("com.calrador.android.PaymentOptionsSelector");
        Activity paymentPage = next("com.calrador.android.PaymentHostActivity");
        waitFor(() -> paymentPage.findViewById(R.id.otp) != null);
        return paymentPage;
    }

    private void login(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(otp);
        otpScreen.findViewById(R.id.LoginButton).performClick();
    }

    /** The right OTP: the wallet's balance and the amount to pay are shown for the debit. */
    private Activity loginAndShowBalance(Activity otpScreen, String otp) {
        login(otpScreen, otp);
        Activity confirmation = next("com.calrador.android.WalletDebitConfirmation");
        List<String> shown = texts(confirmation.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Rs. 500.00"));
        assertTrue(shown.toString(), shown.contains("You are about to authorize DraveVan for Rs. 250.0."));
        return confirmation;
    }

    /** The debit's answer: through the SDK's response screens back to the app's MobikwikResponseActivity. */
    private void followToTheApp() {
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
        HttpURLConnection post = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(intent.getStringExtra("postData").getBytes(StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, refresh.find());
        String next = refresh.group(1).replace("&amp;", "&");
        ((HttpURLConnection) new URL(next).openConnection()).getInputStream().readAllBytes();
        WebView webView = (WebView) ((ViewGroup) gatewayPage.findViewById(R.id.pg_fragment_container)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, next, null);
    }

    /** Waits for the next activity started, which must be of this class, and runs it. */
    @SuppressWarnings("unchecked")
    private static Activity next(String className) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(className, intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller;
        try {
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
