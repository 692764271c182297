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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.payment.BankSearchFragment;
import com.dorveza.dravevan.payment.PaymentFragment;
import com.dorveza.dravevan.widgets.FlippingCardWidget;
import com.ionicframework.mychef720363.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying by card and retrying: a card is added and picked, its CVV is asked, the order goes to the
 * stand-in and the card gateway (a billing stand-in) answers unpaid; the failure page then places
 * the same order as cash on delivery. Net banking with a bank picked in the bank search is answered
 * unpaid too.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRetryTest {

    @Test
    public void unpaidCardPaymentIsRetriedAsCash() throws Exception {
        MainActivity main = paneerTikkaInCart("Asha Rao", "9876543210", "asha@example.com");
        checkout(main);

        // Each payment mode is a tab, found by its label.
        findText(main.findViewById(R.id.payment_mode_tab_indicator), "CARD").performClick();
        waitFor(() -> texts(main.findViewById(R.id.payment_mode_view_pager)).contains("+ Add a Card"));
        FlippingCardWidget cards = main.findViewById(R.id.fcw_cards);
        // The last card in the stack is the add-card slot.
        cards.performItemClick(null, cards.getAdapter().getCount() - 1, 0);
        idle();
        ((EditText) main.findViewById(R.id.et_card_number)).setText("4111 1111 1111 1111");
        ((EditText) main.findViewById(R.id.et_name_on_card)).setText("Asha Rao");
        ((EditText) main.findViewById(R.id.et_expiry_month)).setText("12");
        ((EditText) main.findViewById(R.id.et_expiry_year)).setText("30");
        main.findViewById(R.id.btn_save_card).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof PaymentFragment
                && texts(main.findViewById(R.id.payment_mode_view_pager)).contains("XXXX XXXX XXXX 1111"));

        // the new card sits behind the add-card slot: a downward flip brings it to the front
        Screens.layout(main.getWindow().getDecorView(), 480, 800);
        flip(main.findViewById(R.id.fcw_cards));
        main.findViewById(R.id.place_order_label).performClick();
        idle();
        Dialog cvv = ShadowDialog.getLatestDialog();
        // The CVV dialog names the picked card, so the flip brought the new card forward.
        assertTrue(texts(cvv.getWindow().getDecorView()).containsAll(Arrays.asList("VISA", "XXXX XXXX XXXX 1111")));
        ((EditText) cvv.findViewById(R.id.et_cvv)).setText("123");
        cvv.findViewById(R.id.btn_make_payment).performClick();

        assertRetryPageWithPendingOrder(main, "CARD");

        main.findViewById(R.id.btn_error_optional).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof MyOrdersFragment);
        List<JSONObject> orders = backend().placedOrders("u1");
        // The retry places a second order rather than changing the first.
        assertEquals(2, orders.size());
        // The unpaid order is cancelled; the cash order keeps the same 281 total.
        assertEquals("CANCELLED", orders.get(0).getString("order_status"));
        assertEquals("COD", orders.get(1).getString("payment_method"));
        assertEquals("PLACED", orders.get(1).getString("order_status"));
        assertEquals(281, orders.get(1).getInt("payable_amount"));
    }

    @Test
    public void unpaidNetBankingPaymentShowsTheRetryPage() throws Exception {
        MainActivity main = paneerTikkaInCart("Asha Rao", "9876543210", "asha@example.com");
        checkout(main);

        // net banking: a bank found by name among the stand-in's banks ("Other Banks")
        findText(main.findViewById(R.id.payment_mode_tab_indicator), "NET BANKING").performClick();
        waitFor(() -> texts(main.findViewById(R.id.payment_mode_view_pager)).contains("Other Banks"));
        main.findViewById(R.id.btn_other_banks).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof BankSearchFragment && main.findViewById(R.id.lv_banks).isShown());
        ListView banks = main.findViewById(R.id.lv_banks);
        EditText query = main.findViewById(R.id.et_search_text);
        query.setText("kotak");
        waitFor(() -> texts(main.findViewById(R.id.content_main)).contains("No results found."));
        query.setText("axis");
        // "axis" leaves a single bank.
        waitFor(() -> banks.getCount() == 1);
        // Laid out so the bank row can be clicked.
        Screens.layout(main.getWindow().getDecorView(), 480, 800);
        findText(banks, "Axis Bank").performClick();
        waitFor(() -> main.getCurrentFragment() instanceof PaymentFragment);

        main.findViewById(R.id.place_order_label).performClick();
        // Net banking ends on the same retry page as the card.
        assertRetryPageWithPendingOrder(main, "NET_BANKING");
    }

    /** Drags the card stack down by a card's height, as a finger would. */
    private static void flip(FlippingCardWidget cards) {
        // The front card's height is the drag distance.
        int height = cards.getChildAt(cards.getChildCount() - 1).getMeasuredHeight();
        long t = SystemClock.uptimeMillis();
        cards.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // A short first move of 20 starts the drag before the full pull.
        cards.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 30, 0));
        // The pull ends one card height below the touch at y 10.
        cards.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10 + height, 0));
        // All events share down time t and come 10 ms apart.
        cards.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10 + height, 0));
        idle();
    }
}
