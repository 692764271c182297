/*
 * Pays for an order group by card through the Citrus SDK. Validation requires a selected card and,
 * except for Maestro cards, asks for the CVV in a dialog, then builds the gateway card option from
 * the card and that CVV. prepareRequest puts each order's whole amount on the card, and
 * sendRequest places the order with the card attached. makePaymentCall then reads the Citrus bill
 * from the server's JSON and runs a gateway payment with the stored card option, reporting the
 * outcome to the listener.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType.PGPayment;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse.Status;
import com.dorveza.dravevan.AppDataManager.CalraDor;
import com.dorveza.dravevan.analytics.PaymentAnalyticsEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.PaymentMode;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CardPayment extends Payments implements DialogInterface.OnCancelListener {

    /**
     * Chosen card; when null, validation fails with the add-a-card message. It is also sent with
     * the place-order call.
     */
    Card card;

    /**
     * Set during validation and read later when the gateway payment starts; a null CVV from the
     * dialog leaves the previous value in place.
     */
    CardOption cardOption;
    /**
     * Parsed in makePaymentCall just before startCitrusPayment reads it.
     */
    private PaymentBill paymentBill;

    public CardPayment(Context context) {
        super(context);
    }


    @Override
    PaymentMode getPaymentMode() {
        return PaymentMode.CARD;
    }

    @Override
    String getModeOfPayment() {
        return "Card";
    }


    @Override
    void prepareRequest() {
        // Net banking, COD and wallet are zeroed for every order, so the card carries each order's
        // full amount.
        for (Order order : orderGroup.getOrders()) {
            order.setPaidByNetBanking(0f);
            order.setPaidByCod(0f);
            // The whole group deduction is taken off each order's payable amount, not split between
            // orders. With payable 500 and deduction 50, each order records 450 paid by card.
            order.setPaidByCard(order.getPayableAmountOrZero() - orderGroup.getDeductionAmount());
            order.setPaidByWallet(0f);
        }
    }

    @Override
    void makePaymentCall(JSONObject paymentJSON, PaymentStatusListener statusListener) {
        try {
            // A missing "bill_citrus" key throws JSONException here, which is reported as a
            // gateway failure and the gateway is never called.
            String citrusBill = paymentJSON.getString("bill_citrus");
            LogHelper.debug("Citrus", "CitrusBill: " + citrusBill);
            paymentBill = PaymentBill.fromJSON(citrusBill);
            startCitrusPayment(statusListener);
        } catch (JSONException e) {
            e.printStackTrace();
            statusListener.onFailure(new PaymentException(gatewayFailedMessage));
        }
    }

    private void startCitrusPayment(final PaymentStatusListener listener) {
        new PaymentAnalyticsEvents().trackMixpanelEvent(getContext(), "Order by Card Received");
        try {
            PGPayment pgPayment = new PGPayment(paymentBill, cardOption);
            // On success the listener gets onSuccess. On error it gets the payment-failed message,
            // marked as user-cancelled only when the SDK status is CANCELLED.
            CitrusHelper.client.pgPayment(pgPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse s) {
                    LogHelper.debug("Card Payment", "CardPaymentSuccess: " + s.getMessage());
                    listener.onSuccess();
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.debug("Card Payment", "CardPaymentFailure: " + error.getMessage());
                    PaymentException exception = new PaymentException(paymentFailedMessage);
                    exception.setUserCancelled(error.getStatus() == Status.CANCELLED);
                    listener.onFailure(exception);
                }
            });
        } catch (CitrusException e) {
            e.printStackTrace();
            listener.onFailure(new PaymentException(gatewayFailedMessage));
        }
    }

    @Override
    void sendRequest(ApiClient client) {
        // The card is passed with the group, payment mode and gateway.
        client.call(ApiType.PlaceOrder, orderGroup, getPaymentMode(), getCalraDor(), card);
    }

    @Override
    CalraDor getCalraDor() {
        return CalraDor.CITRUS;
    }


    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        // Checked first, so no dialog is shown when no card is set.
        if (card == null) {
            throw new PaymentException(getResources().getString(R.string.add_a_card_toast_message));
        }
        Observable<Boolean> observable;
        // For non-Maestro cards, the observable emits true only for a non-empty CVV; null or empty
        // maps to false.
        if (!card.isMaestro()) {
            CvvDialog dialog = new CvvDialog(getContext(), card);
            dialog.show();
            observable = dialog.createCvvObservable().doOnNext(new Action1<String>() {
                @Override
                public void call(String cvv) {
                    // An empty but non-null CVV still builds the card option and updates the card,
                    // though the map below still yields false.
                    if (cvv != null) {
                        cardOption = CitrusHelper.toCardOption(card, cvv);
                        // The card just used gets the newest creation time and is written back,
                        // so the card list shows it first.
                        card.setCreatedAt(System.currentTimeMillis());
                        card.updateInDao();
                    }
                }
            }).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String cvv) {
                    LogHelper.info("Payments ", "Cvv" + !TextUtils.isEmpty(cvv));
                    return !TextUtils.isEmpty(cvv);
                }
            });
        } else {
            // Maestro cards skip the CVV prompt and use a placeholder CVV
            cardOption = CitrusHelper.toCardOption(card, "123");
            // No user input is needed, so validation succeeds at once.
            observable = Observable.just(true);
        }
        return observable;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public CardOption getCardOption() {
        return cardOption;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog is reported with the same message as a missing card.
        onFailure(new PaymentException(getResources().getString(R.string.add_a_card_toast_message)));
    }
}
