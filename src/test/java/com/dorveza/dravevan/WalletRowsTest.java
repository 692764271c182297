package com.dorveza.dravevan;

import static com.dorveza.dravevan.Journey.assertRetryPageWithPendingOrder;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.checkout;
import static com.dorveza.dravevan.Journey.findText;
import static com.dorveza.dravevan.Journey.idle;
import static com.dorveza.dravevan.Journey.paneerTikkaInCart;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.payment.AddMoneyFragment;
import com.dorveza.dravevan.payment.FreechargeWebViewDialogFragment;
import com.dorveza.dravevan.payment.OlaWebViewDialogFragment;
import com.dorveza.dravevan.payment.PlacingOrderPopUpFragment;
import com.dorveza.dravevan.payment.SignUpFragment;
import com.ionicframework.mychef720363.R;
import com.payu.payuui.PaymentsActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The payment modes at checkout besides cash, card, net banking and Mobikwik: the wallet tab's
 * Paytm, PayUmoney, Ola Money and Freecharge rows, each a billing stand-in that answers unpaid, so
 * the order waits PENDING at the stand-in and the retry page is shown; and the MY WALLET tab (the
 * DraveVan wallet), where Asha's credits (Rs 150, the seed) fall short of the bill and Meera's
 * (Rs 300) cover it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRowsTest {

    @Test
    public void paytmCancelledLeadsToTheRetryPage() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_paytm_wallet);
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void payUMoneyCancelledLeadsToTheRetryPage() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_payumoney);
        ShadowActivity shadow = shadowOf(main);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null
                && PaymentsActivity.class.getName().equals(shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent payu = shadow.getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(PaymentsActivity.class, payu).create().get();
        assertTrue(page.isFinishing());
        shadow.receiveResult(payu, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void olaMoneyDeclinedLeadsToTheRetryPage() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_ola_wallet);
        waitFor(() -> dialog(main.getSupportFragmentManager(), OlaWebViewDialogFragment.class) != null);
        WebView webView = dialog(main.getSupportFragmentManager(), OlaWebViewDialogFragment.class).getView().findViewById(R.id.webViewOla);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://om.olacabs.com/olamoney/webview/index.html?bill="));
        assertTrue(url, url.endsWith("&phone=9876543210"));
        String page = browse(webView, "OlaMoney", open(url));
        assertTrue(page, page.contains("Ola Money: Rs 281.00 for REF-1"));
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void olaMoneyPageStaysOnTheGatewayHost() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_ola_wallet);
        waitFor(() -> dialog(main.getSupportFragmentManager(), OlaWebViewDialogFragment.class) != null);
        WebView webView = dialog(main.getSupportFragmentManager(), OlaWebViewDialogFragment.class).getView().findViewById(R.id.webViewOla);
        String gateway = shadowOf(webView).getLastLoadedUrl();
        // a link off the gateway (another site's page) stays out of the payment dialog
        follow(webView, "https://www.example.com/help");
        assertEquals(gateway, shadowOf(webView).getLastLoadedUrl());
        // the gateway's own pages still open, and its answer still reaches the app
        follow(webView, "https://om.olacabs.com/olamoney/webview/help.html");
        assertEquals("https://om.olacabs.com/olamoney/webview/help.html", shadowOf(webView).getLastLoadedUrl());
        browse(webView, "OlaMoney", open(gateway));
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void freechargeDeclinedLeadsToTheRetryPage() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_freecharge_wallet);
        waitFor(() -> dialog(main.getSupportFragmentManager(), FreechargeWebViewDialogFragment.class) != null);
        FreechargeWebViewDialogFragment dialog = dialog(main.getSupportFragmentManager(), FreechargeWebViewDialogFragment.class);
        WebView webView = dialog.getView().findViewById(R.id.webViewFreecharge);
        // the form the dialog posts to the checkout (https://checkout.freecharge.in/api/v1/co/pay/init)
        HttpURLConnection post = open("https://checkout.freecharge.in/api/v1/co/pay/init");
        post.setDoOutput(true);
        post.getOutputStream().write(dialog.encodePostData("UTF-8"));
        String page = browse(webView, "FreeCharge", post);
        assertTrue(page, page.contains("Freecharge: Rs 281.00 for REF-1"));
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void freechargePageStaysOnTheCheckoutHost() throws Exception {
        MainActivity main = placeOrderWith("WALLET", R.id.tv_freecharge_wallet);
        waitFor(() -> dialog(main.getSupportFragmentManager(), FreechargeWebViewDialogFragment.class) != null);
        FreechargeWebViewDialogFragment dialog = dialog(main.getSupportFragmentManager(), FreechargeWebViewDialogFragment.class);
        WebView webView = dialog.getView().findViewById(R.id.webViewFreecharge);
        follow(webView, "https://checkout.freecharge.in/help");
        // a link off the checkout (another site's page) stays out of the payment dialog
        follow(webView, "https://www.example.com/help");
        assertEquals("https://checkout.freecharge.in/help", shadowOf(webView).getLastLoadedUrl());
        // the login the checkout offers still opens, and the checkout's answer still reaches the app
        follow(webView, "https://m.facebook.com/v2.2/dialog/oauth?client_id=1");
        assertEquals("https://m.facebook.com/v2.2/dialog/oauth?client_id=1", shadowOf(webView).getLastLoadedUrl());
        HttpURLConnection post = open("https://checkout.freecharge.in/api/v1/co/pay/init");
        post.setDoOutput(true);
        post.getOutputStream().write(dialog.encodePostData("UTF-8"));
        browse(webView, "FreeCharge", post);
        assertRetryPageWithPendingOrder(main, "WALLET");
    }

    @Test
    public void draveVanWalletShortOfTheBillAsksToAddMoney() throws Exception {
        MainActivity main = placeOrderWith("MY WALLET", 0);
        // the wallet's account is made with a password first, then the credits (Rs 150) are short by Rs 131
        waitFor(() -> main.getCurrentFragment() instanceof SignUpFragment && main.findViewById(R.id.btn_next).isShown());
        ((EditText) main.findViewById(R.id.et_password)).setText("secret1");
        main.getCurrentFragment().getView().findViewById(R.id.btn_next).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof AddMoneyFragment && main.findViewById(R.id.et_add_money_amount) != null);
        assertEquals("131", ((EditText) main.findViewById(R.id.et_add_money_amount)).getText().toString());
        assertTrue(backend().placedOrders("u1").isEmpty());
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void draveVanWalletCoveringTheBillPlacesTheOrder() throws Exception {
        MainActivity main = payWith("Meera Nair", "9876501234", "meera@example.com", "MY WALLET", 0);
        List<Fragment> shown = new ArrayList<>();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fragments, Fragment fragment) {
                shown.add(fragment);
            }
        }, false);
        main.findViewById(R.id.place_order_label).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof SignUpFragment && main.findViewById(R.id.btn_next).isShown());
        ((EditText) main.findViewById(R.id.et_password)).setText("secret1");
        main.getCurrentFragment().getView().findViewById(R.id.btn_next).performClick();
        // the credits pay it all (no Citrus charge): the placing popup, then My Orders
        waitFor(() -> main.getCurrentFragment() instanceof MyOrdersFragment);
        assertTrue(shown.toString(), shown.stream().anyMatch(PlacingOrderPopUpFragment.class::isInstance));
        List<JSONObject> orders = backend().placedOrders("u2");
        assertEquals(1, orders.size());
        assertEquals("DRAVEVAN_WALLET", orders.get(0).getString("payment_method"));
        assertEquals("PLACED", orders.get(0).getString("order_status"));
        assertEquals(281, orders.get(0).getInt("paid_by_dravevan_money"));
        assertEquals(19, backend().user("u2").getInt("credits"));
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("Paneer Tikka"));
        List<String> listed = texts(main.findViewById(R.id.content_main));
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("Spice Route", "Paneer Tikka", "\u20B9281")));
    }

    /** From the start: signed in as Asha, a Paneer Tikka in the cart, checkout, the payment tab (and its row), Place Order. */
    private static MainActivity placeOrderWith(String tab, int row) {
        MainActivity main = payWith("Asha Rao", "9876543210", "asha@example.com", tab, row);
        main.findViewById(R.id.place_order_label).performClick();
        idle();
        return main;
    }

    /** From the start: signed in, a Paneer Tikka in the cart, checkout, the payment tab (and its row). */
    private static MainActivity payWith(String name, String phone, String email, String tab, int row) {
        MainActivity main = paneerTikkaInCart(name, phone, email);
        checkout(main);
        findText(main.findViewById(R.id.payment_mode_tab_indicator), tab).performClick();
        idle();
        if (row != 0) {
            assertTrue(main.findViewById(row).isShown());
            main.findViewById(row).performClick();
            idle();
        }
        return main;
    }


    /** The shown dialog of this class, in the activity's fragments or theirs. */
    private static <T extends Fragment> T dialog(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T found = fragment.getHost() == null ? null : dialog(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A connection to the gateway's page at the stand-in, as the "dravevan.backend" setting sends the app's own requests. */
    private static HttpURLConnection open(String url) throws Exception {
        // a browser drops the line breaks of a URL (the Base64 bill has them)
        URL gateway = new URL(url.replace("\n", ""));
        return (HttpURLConnection) new URL(System.getProperty(Backend.SETTING) + gateway.getFile()).openConnection();
    }

    /** What a browser does with a link the page follows: asks the web view's client, and loads it unless the client keeps it. */
    private static void follow(WebView webView, String url) {
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * What a browser would do with the gateway's page (the web view has no engine here): loads it and
     * runs its script's one call, the answer handed to the app's bridge of that name.
     */
    private static String browse(WebView webView, String bridge, HttpURLConnection request) throws Exception {
        assertEquals(200, request.getResponseCode());
        String page = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher call = Pattern.compile(bridge + "\\.onPaymentDone\\('([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        Object target = shadowOf(webView).getJavascriptInterface(bridge);
        assertNotNull(target);
        Method onPaymentDone = target.getClass().getMethod("onPaymentDone", String.class);
        onPaymentDone.setAccessible(true);
        onPaymentDone.invoke(target, call.group(1));
        idle();
        return page;
    }
}
