/*
 * Runs checkout for one payment method inside a clickable text view, with subclasses supplying
 * request building, the gateway call and their own checks. startPayment builds an RxJava chain
 * whose steps run in a fixed order: restaurant-open check, method-specific validation, cart-expiry
 * check, settings sync, order request, then the gateway call. An exception thrown in any step ends
 * the chain in its error callback. The gateway step stores its subscriber in a shared field, and
 * this view's PaymentStatusListener callbacks feed that subscriber. After a successful payment,
 * onPaymentResult and finishOrderPlacement mark orders placed, save them, post notifications and
 * reset navigation.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.PaymentAnalyticsEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.order.OngoingNotificationManager;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class Payments extends CustomTextView implements View.OnClickListener, PaymentStatusListener {

    private static final String TAG = "Payments";
    /**
     * Set once in init to the first order of the group held at construction. isPaymentValid and
     * onPaymentResult read it after payment.
     */
    Order order;
    private String deliveryOption;
    private String deliveryCharge;
    private View.OnClickListener clickListener;
    protected String paymentFailedMessage;
    protected String gatewayFailedMessage;
    /**
     * Holds the gateway stage's subscriber. It is null until that stage stores it just before
     * makePaymentCall runs.
     */
    private Subscriber<Void> subscriber;
    /**
     * Set to this in init. It is what makePaymentCall receives, so by default the gateway result
     * returns through onSuccess and onFailure below.
     */
    PaymentStatusListener statusListener;

    protected OnPaymentSelected paymentSelectedListener;
    protected OrderGroup orderGroup ;

    abstract void prepareRequest();
    abstract void sendRequest(ApiClient client);
    abstract void makePaymentCall(JSONObject jsonObject, PaymentStatusListener listener);
    abstract Observable<Boolean> validatePaymentSpecific() throws PaymentException;
    abstract String getModeOfPayment();
    abstract Order.PaymentMode getPaymentMode();
    abstract AppDataManager.CalraDor getCalraDor() throws NullPointerException;

    /**
     * Both constructors call this. It reads the order group current at that moment and takes index
     * 0, so the group must already hold an order when the view is created.
     */
    private void init() {
        setClickable(true);
        statusListener = this;
        paymentFailedMessage = getContext().getResources().getString(R.string.payment_failed);
        gatewayFailedMessage =  getContext().getResources().getString(R.string.payment_gateway_failed);
        orderGroup = AppDataManager.getInstance().getOrderGroup();
        order = orderGroup.getOrder(0);
    }

    public Payments(Context context) {
        super(context);
        // Registers through super because the override below only stores an outside listener.
        // Routing this view through it would set clickListener to this, and onClick would then
        // call itself without end.
        super.setOnClickListener(this);
        init();
    }

    public Payments(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
        init();
    }

    protected boolean isPaymentEnabled(){

        // Enabled only when settings hold a value for this mode and SDK pair; getCalraDor() must
        // not return null here.
        return AppDataManager.getInstance().hasSettingValue(getPaymentMode().name(), getCalraDor().name());
    }

    /**
     * Returns true or throws a PaymentException with the closed-restaurant text, never false. The
     * filter in startPayment therefore either passes the item or ends in error. It checks the
     * group held by AppDataManager, not the group passed to startPayment.
     */
    protected boolean checkRestaurantOpen() {
        LogHelper.debug(TAG, "Check restaurant is open");
        if (!AppDataManager.getInstance().getOrderGroup().allRestaurantsReady()) {
            throw new PaymentException(getContext().getResources().getString(R.string.restaurant_closed_toast_message));
        }
        return true;
    }

    /**
     * Empty hook that startPayment calls when the order request fails. It runs after the failure
     * analytics are sent and the wallet is cleared, and before the error enters the chain.
     */
    protected void onPaymentFailed(){

    }

    /**
     * result gets onComplete once the pre-checks pass, then onSuccess, onFailure or onCancel.
     * Nothing runs until the final subscribe, and the chain sets no scheduler of its own.
     */
    public void startPayment(final OrderGroup orderGroup, final PaymentResult result) {

        Observable.just(this)
                .filter(new Func1<Payments, Boolean>() {
                    @Override
                    public Boolean call(Payments payments) {
                        LogHelper.debug(TAG, "Result of payment specific check -> " + payments);
                        // RxJava routes an exception thrown inside an operator function to the
                        // subscriber's error callback, so a closed restaurant lands in
                        // handlePaymentError.
                        return checkRestaurantOpen();
                    }
                })
                .flatMap(new Func1<Payments, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Payments payments) {
                        LogHelper.debug(TAG, "validate payment specific checks");
                        // A false value is dropped here, so no later stage runs. If the validation
                        // observable then completes, the whole chain completes empty and the
                        // completion callback reports a cancel.
                        return validatePaymentSpecific()
                                .filter(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        LogHelper.debug(TAG, "Result of payment specific check -> " + aBoolean);
                                        return aBoolean;
                                    }
                                });
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {

                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Pre-checks done
                        // Throw an exception when a home made cart has expired
                        List<Order> orders = orderGroup.getNonEmptyOrders();
                        // orderGroup here is the startPayment parameter, which shadows the field.
                        // The first expired cart stops the loop, and its exception is flagged
                        // retryable before it reaches result.onFailure.
                        for( Order order: orders ) {
                            if ( AppDataManager.getInstance().getCartManagerById(order.getRestaurantId()).isExpired() ){
                                PaymentException exception = new PaymentException("home made cart timeout");
                                exception.setRetryable(true);
                                throw exception;
                            }
                        }

                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<String>>() {

                    @Override
                    public Observable<String> call(Boolean aBoolean) {
                        //make settings call
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(final Subscriber<? super String> subscriber) {

                                // Called before the settings request is sent, so the caller hears
                                // that the checks passed even if a later network call fails.
                                result.onComplete();

                                ApiClient client = ApiClient.create(getContext(), new ApiClient.OnApiCallCompleteListener() {
                                    @Override
                                    public void onApiCallComplete(ApiClient.ApiCallResult apiResult) {
                                        LogHelper.debug(TAG, "API call 1 Result -> " + apiResult.isSuccess());
                                        if (apiResult.isSuccess()) {
                                            // On success the data is a String. It is saved through
                                            // SettingsManager before being passed to the
                                            // order-request stage.
                                            String settingMessage = (String) apiResult.getData();

                                            // 1st Api was successful. Set settings
                                            SettingsManager.getInstance().saveSettings(getContext(), settingMessage);
                                            subscriber.onNext(settingMessage);
                                        } else {
                                            // A failure with a null errorMessage is reported with
                                            // this fixed connectivity text instead.
                                            String errorMsg = "No internet connection available";
                                            if (apiResult.errorMessage != null) {
                                                errorMsg = apiResult.errorMessage;
                                            }
                                            subscriber.onError(new PaymentException(errorMsg));
                                        }
                                    }
                                });
                                client.call(ApiClient.ApiType.SettingsSync, getContext());
                            }
                        });
                    }
                })
                .flatMap(new Func1<String, Observable<JSONObject>>() {

                    @Override
                    public Observable<JSONObject> call(String s) {
                        // send the request prepared by the payment subclass
                        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
                            @Override
                            public void call(final Subscriber<? super JSONObject> subscriber) {

                                ApiClient client = ApiClient.create(getContext(), new ApiClient.OnApiCallCompleteListener() {
                                    @Override
                                    public void onApiCallComplete(ApiClient.ApiCallResult apiResult) {
                                        LogHelper.debug(TAG, "API call 2 Result -> " + apiResult.isSuccess());
                                        if (apiResult.isSuccess()) {
                                            ParseHelper.subscribeUserChannels(getContext(), SessionManager.getInstance().getUserId());
                                            // On success the data is an array of JSONObject, and
                                            // only its first element goes on to the gateway step.
                                            JSONObject jsonObject = ((JSONObject[]) apiResult.getData())[0];

                                            subscriber.onNext(jsonObject);
                                        } else {
                                            String errorMsg = "No internet connection available";
                                            if (apiResult.errorMessage != null) {
                                                errorMsg = apiResult.errorMessage;
                                            }

                                            // On failure the same text fills both analytics
                                            // properties. The wallet is then cleared and
                                            // onPaymentFailed runs before the error ends the
                                            // chain.
                                            PaymentAnalyticsEvents analyticsEvents = new PaymentAnalyticsEvents();
                                            analyticsEvents.putProperty("Error Message", errorMsg);
                                            analyticsEvents.putProperty("reason", errorMsg);

                                            analyticsEvents.trackMixpanelEvent(getContext(), "Payment Failed");
                                            analyticsEvents.trackKaleidoscopeEvent(getContext(), "Payment Failed");
                                            TOWalletManager.getInstance().clearWallet();
                                            onPaymentFailed();
                                            subscriber.onError(new PaymentException(errorMsg));
                                        }
                                    }
                                });

                                // prepareRequest must run before sendRequest. Both run only when
                                // this stage is subscribed, which happens after the settings sync
                                // succeeds.
                                prepareRequest();
                                sendRequest(client);
                            }
                        });
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final JSONObject jsonObject) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                LogHelper.debug(TAG, "Payment specific API call");
                                // Must be stored before makePaymentCall, because onSuccess and
                                // onFailure forward the gateway's answer to whatever subscriber is
                                // stored here.
                                setSubscriber(subscriber);
                                makePaymentCall(jsonObject, statusListener);
                            }
                        });
                    }
                })
                .subscribe(new Action1() {

                    @Override
                    public void call(Object o) {
                        LogHelper.debug(TAG, "onNext");
                        // On success the caller is told first, then the order-placed event and the
                        // payment-success event are sent.
                        result.onSuccess();
                        isPaymentValid();
                        trackPaymentSuccess();
                    }
                }, new Action1() {

                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives the error as Object, so it is cast back to
                        // Throwable.
                        Throwable error = (Throwable) o;
                        LogHelper.debug(TAG, "onError");
                        error.printStackTrace();
                        // The caller is told before the failure analytics are built and sent.
                        result.onFailure(error);
                        PaymentAnalyticsEvents.PaymentErrorBuilder builder = new PaymentAnalyticsEvents.PaymentErrorBuilder();
                        handlePaymentError(error, builder);
                    }
                }, new Action0() {

                    @Override
                    public void call() {
                        // Reached only when the chain finishes without an item, such as after
                        // validation emitted false, and the caller sees this as a cancel.
                        result.onCancel();
                        LogHelper.debug(TAG, "onCompleted");
                    }
                });
    }
    
    protected void trackPaymentSuccess() {
        PaymentAnalyticsEvents analyticsEvents = new PaymentAnalyticsEvents();
        analyticsEvents.putProperty("Mode Of Payment", getModeOfPayment());
        analyticsEvents.putProperty("Sdk", getCalraDor().toString());

        analyticsEvents.trackMixpanelEvent(getContext(), "Payment Successful");
        analyticsEvents.trackKaleidoscopeEvent(getContext(), "Placed Order");

    }

    /**
     * The error description is the message by default. For a PaymentException it is getErrorCode
     * instead, so "timeout" from a plain exception stays "timeout". A user-cancelled
     * PaymentException sends the cancelled event without an error message.
     */
    public void handlePaymentError(Throwable error, PaymentAnalyticsEvents.PaymentErrorBuilder builder) {
        String errorMessage = error.getMessage();
        String errorCode = errorMessage;
        PaymentException paymentException = null;
        if (error instanceof PaymentException) {
            paymentException = (PaymentException) error;
            errorCode = paymentException.getErrorCode();
        }
        builder.setModeOfPayment(getModeOfPayment())
                .setSdk((getCalraDor() != null ? getCalraDor().toString() : null))
                .setErrorDescription(errorCode);
        if (paymentException != null && paymentException.isUserCancelled()) {
            builder.sendCancelled(getContext());
        } else {
            builder.setErrorMessage(error.getMessage()).send(getContext());
        }
    }

    /**
     * Sends the order-placed analytics event for the order captured in init, together with
     * locality, delivery option and delivery charge.
     */
    private void isPaymentValid() {

        LocalityManager localityObject = AppDataManager.getInstance().getLocalityManager(getContext());
        Integer rank = AppDataManager.getInstance().getPendingOrderCount();

        // A missing pending-order count is sent as a rank of -1.
        if(rank==null){rank=-1;}

        PaymentAnalyticsEvents.OrderPlacedBuilder orderPlacedBuilder = new PaymentAnalyticsEvents.OrderPlacedBuilder()
                .setModeOfPayment(getModeOfPayment())
                .setSdk((getCalraDor() != null ? getCalraDor().toString() : null))
                .setLocalityId(localityObject.getLocalityName())
                .setLocalityName(localityObject.getLocalityDisplayName())
                .setOrder(order)
                .setRank(rank)
                .setDeliveryOption(getDeliveryOption())
                .setDeliveryCharge(getDeliveryCharge());

        orderPlacedBuilder.send(getContext());
    }

    protected void setPaymentSelectedListener(OnPaymentSelected listener) {
        paymentSelectedListener = listener;
    }

    /**
     * paymentSelectedListener must be set through setPaymentSelectedListener before the first
     * click. The view is marked selected before any outside listener runs.
     */
    @Override
    public void onClick(View v) {
        paymentSelectedListener.onPaymentSelected(this);
        setSelected(true);

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Keeps outside listeners from replacing this view's own handler. Only one is stored, so a
     * later call replaces an earlier one and null removes it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public Subscriber<Void> getSubscriber() {
        return subscriber;
    }

    /**
     * Takes a raw Subscriber so the gateway stage's Subscriber<? super Void> can be stored without
     * a cast.
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    // Payment Status Listener
    @Override
    public void onSuccess() {
        // Requires setSubscriber to have run. Called before the gateway stage is subscribed,
        // getSubscriber returns null.
        getSubscriber().onNext((Void) null);
    }

    @Override
    public void onFailure(PaymentException error) {
        getSubscriber().onError(error);
    }

    /**
     * Handles every non-empty order of the current group in turn. After the loop it ends the
     * session and shows the home page on a cleared back stack.
     */
    public void finishOrderPlacement(MainActivity activity) {

        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();

        maybeShowAppRating(activity);

        for (Order order : orderGroup.getNonEmptyOrders()) {
            // Only RECEIVED or DRAFT orders move to PLACED; any other status is kept as it is.
            if ( order.getStatus().equals(Order.OrderStatus.RECEIVED) || order.getStatus().equals(Order.OrderStatus.DRAFT) ) {
                order.setStatusByName(Order.OrderStatus.PLACED.toString());
            }

            DatabaseManager.getInstance().getOrderDao().saveOrder(order);
            // Stored in seconds, like the other last-used times of addresses.
            order.getAddress().setTimestamp((int) AppUtils.getServerTimeSeconds());
            order.getAddress().save();

            // Runs once per order inside the loop, after the order and its address are saved.
            AppDataManager.getInstance().persistOrder();

            Boolean isScheduled = order.isSlottedOrder();
            SharedPreferencesManager.setStickyFeatureEnabled(order.isStickyEnabled(), activity);
            OrderStatusEvents orderStatusEvent;

            // A null slotted flag counts as not scheduled.
            if (isScheduled != null && isScheduled) {
                orderStatusEvent = OrderStatusNotificationHandler.createOrderScheduledEvent(activity, order);

            } else {
                orderStatusEvent = OrderStatusNotificationHandler.createOrderPlacedEvent(activity, order);
                // With a delay of 0 no extra notification is scheduled. Any positive delay
                // schedules the order-taking event, keyed by the order's reference id and
                // notification id.
                boolean scheduleDeclinedEvent = SettingsManager.getInstance().getConfirmationTakingDelay() > 0;

                if (scheduleDeclinedEvent) {
                    OngoingNotificationManager.scheduleEventNotification(
                            activity,
                            OrderStatusNotificationHandler.createOrderTakingTimeEvent(activity, order),
                            order.getReferenceId(),
                            order.getNotificationId());
                }
            }

            OrderStatusNotificationHandler.postNotification(activity, orderStatusEvent);
            AppseeHelper.logEvent(getPaymentModeLabel(order.getPaymentMode()));
        }

        // Uses the group-level payment mode. A null mode skips the received-order event.
        Order.PaymentMode paymentMode = orderGroup.getPaymentMode();
        if (paymentMode != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Mode Of Payment", paymentMode.name());
            AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Received Order", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        }

        // Happens only after every order is handled, because ending the session and clearing the
        // stack come before the home page is shown without animation.
        AppDataManager.getInstance().endSession(activity);
        activity.clearBackStack();
        activity.showFragment(new HomePageFragment(), BaseActivity.FragmentTransactionAnimationType.NONE);
    }

    /**
     * The block runs on each item that observeForeground emits, so order completion waits until
     * the activity is in the foreground.
     */
    public void onPaymentResult(final boolean showSuccessToast, final MainActivity activity) {

        activity.observeForeground().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (showSuccessToast) {
                    AppUtils.showToast(activity, getResources().getString(R.string.payment_successful), true);
                }

                // finishOrderPlacement leaves the home page as the only screen, so the orders list
                // shown below, flagged with new_order set to true, opens on top of it.
                finishOrderPlacement(activity);

                MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
                Bundle msgExtras = new Bundle();
                msgExtras.putBoolean("new_order", true);
                myOrdersFragment.setArguments(msgExtras);

                // Stores the reference id of the order captured in init only while the submitted
                // flag is unset.
                if (!SharedPreferencesManager.getWishSubmitted(activity)) {
                    SharedPreferencesManager.setWishOrderId(activity, order.getReferenceId());
                    SharedPreferencesManager.updateChristmasSession(activity);
                }

                activity.showFragment(myOrdersFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
            }
        });
    }

    /**
     * Sets the chat-support flag with the configured probability, and only if the flag is not
     * already set. With a probability of 0.2, nextFloat falls below it in about one call in five.
     * This method never clears the flag.
     */
    private void maybeShowAppRating(Activity activity) {

        float probability = SettingsManager.getInstance().getHelpshiftProbability();
        boolean showChatSupport = SharedPreferencesManager.getShowChatSupport(activity);

        float randomValue = new Random().nextFloat();

        if (!showChatSupport && randomValue < probability) {
            SharedPreferencesManager.setShowChatSupport(true, activity);
        }
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    /**
     * Any mode other than CARD, NET_BANKING or WALLET, including null, gets the COD label.
     */
    private String getPaymentModeLabel(Order.PaymentMode mode) {
        if (mode == Order.PaymentMode.CARD) {
            return "Paid By CARD";
        } else if (mode == Order.PaymentMode.NET_BANKING) {
            return "Paid By NET BANKING";
        } else if (mode == Order.PaymentMode.WALLET) {
            return "Paid By WALLET";
        } else {
            return "Paid By COD";
        }
    }
}
