/*
 * Pays an order group from the wallet balance through the Citrus SDK, as one Payments mode.
 * prepareRequest puts each order's remaining payable amount on the wallet. validatePaymentSpecific
 * checks sign-in and balance, and opens the sign-up or add-money screens through the listener when
 * either falls short. makePaymentCall parses the server's Citrus bill and charges Citrus cash, but
 * skips the charge when DraveVan money already covers the total. sendRequest opens the
 * placing-order popup and then places the order through ApiClient. The listener is given at
 * construction; it is the screen that supplies the wallet and hosts those other screens.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentBill;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DraveVanPayment extends Payments {
    /**
     * Bill parsed in makePaymentCall and read by payUsingCitrusCash. It is null until a bill has
     * been parsed.
     */
    private PaymentBill paymentBill;
    /**
     * Host callbacks; getWallet, openPlacingOrder and onPaymentDone are all called on it without a
     * null check.
     */
    DraveVanPayment$DraveVanPaymentListener listener;

    public DraveVanPayment(Context context, DraveVanPayment$DraveVanPaymentListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected boolean isPaymentEnabled() {
        return super.isPaymentEnabled();
    }

    @Override
    Order.PaymentMode getPaymentMode() {
        return Order.PaymentMode.DRAVEVAN_WALLET;
    }


    @Override
    String getModeOfPayment() {
        return "Dravevan Wallet";
    }

    @Override
    void prepareRequest() {
        // The whole payable amount, minus whatever is already covered by DraveVan money, is assigned
        // to the wallet. The other channels are zeroed. For example, a payable of 300 with 50 paid
        // by DraveVan money puts 250 on the wallet.
        for(Order order : orderGroup.getNonEmptyOrders()){
            order.setPaidByNetBanking(0f);
            order.setPaidByCod(0f);
            order.setPaidByCard(0f);
            order.setPaidByWallet(order.getPayableAmountOrZero().floatValue() - order.getPaidByDravevanMoney().floatValue());
        }
    }

    @Override
    void makePaymentCall(JSONObject orderJson, final PaymentStatusListener listener) {
        // When DraveVan money covers the whole payable total, no gateway charge is needed, so
        // success is reported at once and the bill is never read. The two totals must be exactly
        // equal for this path.
        if (orderGroup.getTotalPayableAmount().equals(orderGroup.getTotalPaidByDravevanMoney())){
            listener.onSuccess();
        }else {
            try {
                // getString throws when the "bill_citrus" key is absent. That and any bill parsing
                // failure land in the catch, which reports gatewayFailedMessage rather than the
                // payment-failure message.
                String citrusBillJSON = orderJson.getString("bill_citrus");
                LogHelper.debug("Citrus", "CitrusBill: " + citrusBillJSON);
                paymentBill = PaymentBill.fromJSON(citrusBillJSON);

                payUsingCitrusCash(listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure(new PaymentException(gatewayFailedMessage));
            }
        }
    }

    private void payUsingCitrusCash(final PaymentStatusListener listener) {
        // Same covered-total check as in makePaymentCall. When it does not hold, paymentBill must
        // already contain the parsed bill.
        if (orderGroup.getTotalPayableAmount().equals(orderGroup.getTotalPaidByDravevanMoney())){
            listener.onSuccess();
        }else {
            PaymentType.CitrusCash citrusCash = new PaymentType.CitrusCash(paymentBill);
            // The SDK reports the result asynchronously through this callback. Success forwards
            // onSuccess; error wraps paymentFailedMessage in a PaymentException.
            CitrusHelper.client.payUsingCitrusCash(citrusCash, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse transactionResponse) {
                    LogHelper.debug("Tiny Owl Payments", "TOWalletPaymentSuccess: " + transactionResponse.getMessage());
                    listener.onSuccess();
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.debug("Tiny Owl Payments", "TOWalletPaymentFailure: " + error.getMessage());
                    PaymentException exception = new PaymentException(paymentFailedMessage);
                    // The exception is marked user-cancelled only when the SDK status is
                    // CANCELLED, which lets callers tell a cancel apart from a decline.
                    exception.setUserCancelled(error.getStatus() == CitrusResponse.Status.CANCELLED);
                    listener.onFailure(exception);
                }
            });
        }
    }

    @Override
    void sendRequest(ApiClient client) {

        // The popup opens before the place-order call. The returned fragment is ignored and may be
        // null when the host is not resumed.
        listener.openPlacingOrder();

        // Passes the group's own payment mode, plus CITRUS as the gateway, to the PlaceOrder API
        // call.
        client.call(ApiClient.ApiType.PlaceOrder, orderGroup, orderGroup.getPaymentMode(), getCalraDor());
    }

    @Override
    AppDataManager.CalraDor getCalraDor() {
        return AppDataManager.CalraDor.CITRUS;
    }

    @Override
    protected void onPaymentFailed() {
        // After the base failure handling, the listener is told the payment is done so the host
        // can return to its payment screen.
        super.onPaymentFailed();
        listener.onPaymentDone();

    }

    @Override
    Observable<Boolean> validatePaymentSpecific() throws PaymentException {
        // Reads the order group from AppDataManager rather than the inherited orderGroup, and
        // captures it for the callbacks below.
        final OrderGroup group = AppDataManager.getInstance().getOrderGroup();
        // Without a wallet, validation fails immediately and sign-in is never checked.
        if (listener.getWallet() == null){
            return Observable.just(false);
        }
        // isRecentlySignedIn chooses the branch, and the observable built by that branch becomes
        // the validation result.
        return CitrusHelper.isRecentlySignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isSignedIn) {
                Observable<Boolean> isValid;
                if (isSignedIn && group.getTotalPayableAmount() <= listener.getWallet().getTotal()){
                    isValid = Observable.just(true);
                }else if (isSignedIn && group.getTotalPayableAmount() > listener.getWallet().getTotal()) {
                    // The shortfall is rounded up. Example: payable 300 and wallet total 250.4
                    // opens add-money for ceil(49.6) = 50, whereas a total of 320 would already
                    // have been valid.
                    final AddMoneyFragment fragment = listener.openAddMoney((float) Math.ceil(group.getTotalPayableAmount() - listener.getWallet().getTotal()));
                    // Waits for the add-money screen to be ready, then for its success value, then
                    // for the pause. It finally resolves to whatever observeLogin emits; the
                    // success flag itself is not passed on.
                    isValid = fragment.observeReady()
                            .flatMap(new Func1<Void, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Void aVoid) {
                                    return fragment.observeSuccess();
                                }
                            }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Boolean aBoolean) {
                                    // Short pause on a background thread before continuing on the main thread
                                    return Observable.create(new Observable.OnSubscribe<Boolean>() {
                                        @Override
                                        public void call(Subscriber<? super Boolean> subscriber) {
                                            try {
                                                // The sleep blocks an io thread, not the main
                                                // thread. An interruption is only logged, and true
                                                // is still emitted afterwards.
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            subscriber.onNext(true);
                                            subscriber.onCompleted();
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                                }
                            }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Boolean aBoolean) {
                                    return listener.observeLogin();
                                }
                            });
                }else if(!isSignedIn) {
                    // Not signed in: once the sign-up screen is ready and reports sign-up,
                    // validation restarts from the top, so the wallet and balance checks repeat
                    // with the new session. The sign-up result value is ignored.
                    final SignUpFragment signUpFragment = listener.openSignUp();
                    isValid = signUpFragment.observeReady()
                            .flatMap(new Func1<Void, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Void aVoid) {
                                    return signUpFragment.observeSignUp();
                                }
                            }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Boolean aBoolean) {
                                    return validatePaymentSpecific();
                                }
                            });
                }else{
                    isValid = Observable.just(false);
                }
                return isValid;
            }
        });
    }

}
