/*
 * Coordinates offers for one order on behalf of an activity. It fetches and caches the
 * restaurant's offers, filters them for the order's restaurant, and checks each offer through the
 * shared OfferManager before applying it. applyOffer checks that the restaurant is open and what
 * the offer's status is, and may ask the user to confirm a replacement. applyOfferByType then
 * either records an order-level offer locally and starts a background apply task, or hands an item
 * offer to the navigator. Registered status listeners hear of each change to the local choice, and
 * as a cart listener the controller rechecks the order's offer on every cart change.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.dorveza.dravevan.widgets.PromoCodeDialog;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import rx.Observable;

public class OfferController implements CartManager.OnCartUpdatedListener {
    /**
     * Seconds the fetched offer list stays valid; it is added to server time in seconds, so 60 * 5
     * gives five minutes.
     */
    static long refreshInterval = 60 * 5;
    /**
     * Static, so it is shared by all controllers; it counts consecutive cart updates in which the
     * order's offer failed its check, and is reset to 0 after any update that passes.
     */
    private static int failedOfferCount = 0;
    private OfferManager offerManager;
    private Order order;
    /**
     * Offer chosen locally, kept apart from the order's own offer, which is always read through
     * order.getOffer().
     */
    private Offer appliedOffer;
    private List<Offer> offers;
    private List<OfferStatusListener> statusListeners;
    private Activity activity;
    /**
     * Monitor that serialises the recheck-and-remove step in onCartUpdated.
     */
    private Object cartLock = new Object();
    /**
     * Server time in seconds after which the cached list is stale; it stays 0 until the first
     * successful fetch, so any positive server time counts as expired before then.
     */
    long offersExpiryTime = 0;

    public OfferController(Order order, Activity activity) {
        this.order = order;
        this.activity = activity;
        this.offerManager = OfferManager.getInstance();
        this.statusListeners = new ArrayList<>();
    }

    public void addStatusListener(OfferStatusListener listener) { this.statusListeners.add(listener); }

    public void removeStatusListener(OfferStatusListener listener) {
        if (this.statusListeners.contains(listener)) {
            this.statusListeners.remove(listener);
        }
    }

    public Offer getAppliedOffer() {
        return this.appliedOffer;
    }

    /**
     * Listeners are notified before the field changes, so a listener reading getAppliedOffer
     * inside its callback still sees the previous offer; a non-null offer triggers onOfferUpdated
     * and null triggers onStatusRefreshed.
     */
    public void setAppliedOffer(Offer offer) {
        if (offer != null) {
            for (OfferStatusListener listener : this.statusListeners) {
                listener.onOfferUpdated(offer);
            }
        }
        else {
            for (OfferStatusListener listener : this.statusListeners) {
                listener.onStatusRefreshed();
            }
        }
        this.appliedOffer = offer;
    }

    /**
     * Asks the restaurant to update its offers, then rebuilds the cached list from them,
     * registering a new OfferAllocator built with null for each offer in the manager's allocator
     * map.
     */
    private void loadOffers() {
        this.offers = new ArrayList<>();
        AppDataManager.getInstance().getRestaurant().updateOffers();
        List<Offer> restaurantOfferList = AppDataManager.getInstance().getRestaurant().getOffers();
        LogHelper.debug("OfferManager", "OfferList Size: " + restaurantOfferList.size());
        for (Offer offer : restaurantOfferList) {
            this.offers.add(offer);
            this.offerManager.getAllocators().put(offer, new OfferAllocator(null));
        }
    }

    /**
     * Creates the list lazily so an offer can be added before any fetch; duplicates are not
     * filtered, so adding the same offer twice lists it twice.
     */
    public void addOffer(Offer offer) {
        if (this.offers == null) {
            this.offers = new ArrayList<>();
        }
        this.offers.add(offer);
        this.offerManager.getAllocators().put(offer, new OfferAllocator(null));
    }

    /**
     * Returns at most one offer: the first cached offer for the order's restaurant whose type is
     * ORDER_ORDER, or an empty list if none matches.
     */
    public List<Offer> getOrderOffers() {
        if (this.offers == null || this.offers.size() == 0 || isOfferExpired()) {
            // Fetch offers again; on success the cached list stays valid for refreshInterval
            ApiCallResult result = new ApiCallResult<>(null);
            ApiClient apiClient = ApiClient.createSync(activity.getApplicationContext(), new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiCallResult apiResult) {
                    result.setSuccess(apiResult.isSuccess());
                    if (apiResult.isSuccess()) {
                        offersExpiryTime = AppUtils.getServerTimeSeconds() + refreshInterval;
                    }
                }
            });
            apiClient.call(ApiClient.ApiType.GetOffers, AppDataManager.getInstance().getRestaurant().getId());

            // The sync client has run the listener when call returns, so the result is read here;
            // a failed fetch returns null and leaves the cached list as it was. Callers run this
            // off the main thread.
            if (!result.isSuccess()) {
                return null;
            }
            // This replaces the cached list, so offers added earlier through addOffer are dropped.
            loadOffers();
        }

        List<Offer> applicableOffers = new ArrayList<>();
        for (Offer offer: this.offers) {
            String offerRestaurantId = offer.getRestaurantId();
            // Offers with no restaurant id are skipped, and the comparison starts from the offer's
            // id, which has already been checked for null.
            if (offerRestaurantId != null && offerRestaurantId.equals(order.getRestaurantId())) {
                if(OfferType.determineType(offer).equals(OfferType.ORDER_ORDER)) {
                    applicableOffers.add(offer);
                    // The search stops at the first match, so any later ORDER_ORDER offers are
                    // ignored.
                    break;
                }
            }
        }
        return applicableOffers;
    }

    /**
     * Unlike getOrderOffers, this never fetches, returns null rather than an empty list before the
     * first load, and keeps every offer type for the order's restaurant.
     */
    public List<Offer> getRestaurantOffers() {
        if (this.offers == null) return null;
        List<Offer> applicableOffers = new ArrayList<>();
        for (Offer offer: this.offers) {
            String offerRestaurantId = offer.getRestaurantId();
            if (offerRestaurantId != null && offerRestaurantId.equals(order.getRestaurantId())) {
                applicableOffers.add(offer);
            }
        }

        return applicableOffers;
    }

    public void applyOffer(Offer offer, MenuNavigator navigator) {
        // A closed restaurant ends the flow with a toast; when no restaurant is loaded, this check
        // is skipped.
        if (AppDataManager.getInstance().getRestaurant() != null && !AppDataManager.getInstance().getRestaurant().isOpen()) {
            showToast(R.string.toast_restaurant_closed_try_later);
            return;
        }

        OfferStatus offerStatus = this.offerManager.checkOffer(offer, this.order, Arrays.asList(PropertyType.PAYMENT_METHOD));

        // Only INAPPLICABLE and APPLICABLE statuses go on; any other status type ends the call
        // without feedback.
        switch (offerStatus.getType()) {
            case INAPPLICABLE:
            case APPLICABLE:
                // Without a session token, the navigator is only closed and nothing is applied.
                if (!SessionManager.getInstance().hasSessionToken()) {
                    if (navigator != null) {
                        navigator.onClose();
                    }
                    break;
                }

                Offer orderOffer = order.getOffer();
                boolean offerAlreadyApplied = (this.appliedOffer != null && this.appliedOffer.equals(offer));
                // The offer counts as already added if it equals either the local choice or the
                // order's own offer.
                if (offerAlreadyApplied || (orderOffer != null && orderOffer.equals(offer))) {
                    showToast(R.string.toast_offer_already_added);
                    break;
                }

                // If either an order offer or a local choice exists, the user must confirm the
                // replacement in a dialog before applyOfferByType runs.
                if (hasOffer())
                    confirmReplaceOffer(offer, offerStatus, navigator);
                else
                    applyOfferByType(offer, offerStatus, navigator);
            default:
        }
    }

    private boolean hasOffer() {
        return this.order.getOffer() != null || this.appliedOffer != null;
    }

    private void applyItemOffer(Offer offer, MenuNavigator navigator) {
        Offer appliedOffer = order.getOffer();
        // Only an offer redeemable once per order that is already on the order is refused; any
        // other item offer clears the local choice and is passed to the navigator.
        if (appliedOffer != null && appliedOffer.equals(offer) && offer.getRedeemableCount() == 1) {
            showToast(R.string.toast_offer_can_be_applied_once);
        }
        else {
            // Clearing the local choice notifies listeners through onStatusRefreshed before the
            // navigator receives the item offer.
            setAppliedOffer(null);
            if (navigator != null) {
                navigator.onOfferSelected(offer);
            }
        }
    }

    /**
     * Totals are recalculated on the app-wide order first, so the offer check sees current
     * amounts; then the order's offer is rechecked under cartLock with PAYMENT_METHOD as context.
     */
    @Override
    public void onCartUpdated(Cart cart, CartManager.CartOperationType operation, OrderItem o) {
        AppDataManager.getInstance().getOrder().recalculateTotals();

        synchronized (cartLock) {
            LogHelper.debug("OfferManager", "lock opened");
            Offer cartOffer = this.order.getOffer();
            if (cartOffer != null) {
                OfferStatus status = this.offerManager.checkOffer(cartOffer, this.order, Arrays.asList(PropertyType.PAYMENT_METHOD));
                if (status.getType() != OfferStatus.OfferStatusType.APPLICABLE) {
                    // Only the first failure in a row removes the offer
                    failedOfferCount += 1;
                    // Example: three failing updates in a row give counts 1, 2 and 3, and
                    // removeOffer runs only on the first; a passing update sets the count back to
                    // 0.
                    if (failedOfferCount == 1) {
                        removeOffer();
                    }
                    LogHelper.debug("OfferManager", "Offer Failed");
                    return;
                }
            }
            LogHelper.debug("OfferManager", "lock closed");
        }

        // Reached only when the order has no offer or its offer passed; the local choice is then
        // reapplied with feedback that ignores the result.
        failedOfferCount = 0;

        applyNonInteractiveOffer(new OfferApplyFeedback() {
            @Override
            public void onApplyResult(boolean successful) {}
        });
    }

    public OfferStatus checkOfferStatus(Offer offer, List<PropertyType> paymentContexts) {
        return this.offerManager.checkOffer(offer, this.order, paymentContexts);
    }

    private void showToast(int resourceId) {
        AppUtils.showToastResource(activity, resourceId, false);
    }

    private void showToast(String message) {
        AppUtils.showToast(activity, message, false);
    }

    /**
     * Does nothing if the order already carries an offer or there is no local choice. Item offers
     * are left to the navigator flow, and an order-level choice goes to a background apply task
     * only when its check returns APPLICABLE.
     */
    public void applyNonInteractiveOffer(OfferApplyFeedback feedback) {
        if (order.getOffer() != null) {
            return;
        }

        Offer offer = getAppliedOffer();

        if (offer != null && OfferType.determineType(offer) != OfferType.ITEM_ITEM) {
            OfferStatus status = offerManager.checkOffer(offer, order, Arrays.asList(PropertyType.PAYMENT_METHOD));
            if (status.getType() == OfferStatus.OfferStatusType.APPLICABLE) {
                new OfferManager.ApplyNonInteractiveOfferTask(
                        Objects.requireNonNull(OfferManager.getInstance()),
                        offer,
                        null,
                        activity,
                        Arrays.asList(PropertyType.PAYMENT_METHOD),
                        feedback
                ).execute();
            }
        }
    }

    /**
     * Emits true immediately, so subscribers never wait on offer loading.
     */
    public Observable<Boolean> getOfferReadyObservable () {
        return Observable.just(true);
    }

    /**
     * Back presses and outside taps can't dismiss the dialog, so the user must choose yes to
     * replace the offer or no to keep the current one.
     */
    private void confirmReplaceOffer(final Offer offer, final OfferStatus offerStatus, final MenuNavigator menuNavigator) {
        final UserPermissionDialog dialog = new UserPermissionDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(R.string.txt_replace_offer_with_applied_offer);
        dialog.setPositiveButton(R.string.label_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                applyOfferByType(offer, offerStatus, menuNavigator);
            }
        });
        dialog.setNegativeButton(R.string.label_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An INVALID_UNSUPPORTED status shows its message and applies nothing. An ORDER_ORDER offer is
     * stored locally and logged to analytics, and a background task applies it only when its
     * status is APPLICABLE; the navigator finishes either way. This means an INAPPLICABLE order
     * offer is recorded locally but not applied, and offer types other than these two do nothing.
     */
    final void applyOfferByType(Offer offer, OfferStatus offerStatus, MenuNavigator navigator) {
        if (offerStatus.getType() == OfferStatus.OfferStatusType.INVALID_UNSUPPORTED) {
            showToast(offerStatus.getMessage());
        }
        else {
            switch (OfferType.determineType(offer)) {
                case ORDER_ORDER:
                    setAppliedOffer(offer);
                    AnalyticsHelper.AnalyticsData offerAddedAnalytics = new AnalyticsHelper.AnalyticsData("Offer Added To Cart", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, offerAddedAnalytics);
                    if(offerStatus.getType() == OfferStatus.OfferStatusType.APPLICABLE) {
                        new OfferManager.ApplyNonInteractiveOfferTask(
                                Objects.requireNonNull(offerManager),
                                offer,
                                null,
                                activity,
                                Arrays.asList(PropertyType.PAYMENT_METHOD),
                                new OfferApplyFeedback() {
                                    @Override
                                    public void onApplyResult(boolean successful) {}
                                }
                        ).execute();
                    }
                    if (navigator != null) {
                        navigator.onFinish();
                    }
                    break;
                case ITEM_ITEM:
                    applyItemOffer(offer, navigator);
                    break;
            }
        }
    }

    /**
     * A promo code is entered directly only when the order has no offer; otherwise the user is
     * asked first.
     */
    public void applyPromoCode (final PromoCodeDialog.PromoCodeAppliedListener listener) {
        if (this.order.getOffer() != null) {
            confirmRemoveOfferForPromo(listener);
        }
        else {
            showPromoCodeDialog(listener);
        }
    }

    /**
     * Proceeding only dismisses this dialog and opens the promo code dialog; this method itself
     * does not remove the order's offer.
     */
    public void confirmRemoveOfferForPromo (final PromoCodeDialog.PromoCodeAppliedListener listener) {
        final UserPermissionDialog dialog = new UserPermissionDialog(activity);
        dialog.setMessage(R.string.txt_confirm_remove_offer_on_promocode);
        dialog.setPositiveButton(R.string.label_proceed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showPromoCodeDialog(listener);
            }
        });
        dialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void showPromoCodeDialog (PromoCodeDialog.PromoCodeAppliedListener listener) {
        // The cast requires the controller to have been built with a MainActivity; any other
        // activity throws ClassCastException here.
        PromoCodeDialog dialog = new PromoCodeDialog((MainActivity) this.activity);
        dialog.setPromoCodeAppliedListener(listener);
        dialog.setTitle(R.string.txt_enter_promo_code);
        dialog.setRightText(R.string.label_apply);
        dialog.setLeftText(R.string.label_cancel);
        dialog.show();
    }

    /**
     * Clears the local choice without notifying listeners, adds the offer to the cache and applies
     * it through the manager, unless its check reports a time error or an unsupported offer. It
     * returns true on success. On failure, any previous local choice is restored and reapplied
     * with null feedback, and false is returned; a null offer just clears the choice and returns
     * false.
     */
    public boolean tryApplyOffer(Offer offer) {
        Offer tmpCartOffer = this.appliedOffer;
        this.appliedOffer = null;

        if (offer != null) {
            this.addOffer(offer);

            // Checked with no property context, unlike the PAYMENT_METHOD list used by the other
            // checks.
            OfferStatus.OfferStatusType type = this.offerManager.checkOffer(offer, this.order, null).getType();

            if (type != OfferStatus.OfferStatusType.INVALID_TIME_ERROR &&
                    type != OfferStatus.OfferStatusType.INVALID_UNSUPPORTED && offerManager.applyOffer(offer, null, null)) {
                return true;
            }

            if (tmpCartOffer != null) {
                this.setAppliedOffer(tmpCartOffer);
                this.applyNonInteractiveOffer(null);
            }
        }

        return false;
    }

    /**
     * Sets the given payment mode on the order for the check and restores the previous mode
     * afterwards. It returns the status message when the order's offer would not be APPLICABLE
     * under that mode, else null, so the order keeps its earlier mode in both cases.
     */
    public String validateForPaymentMode (Order.PaymentMode paymentMode) {
        Order.PaymentMode previousPaymentMode = this.order.getPaymentMode();
        String errorMessage = null;
        this.order.setPaymentMode(paymentMode);
        OfferStatus status = this.offerManager.checkOffer(this.order.getOffer(), this.order, null);
        if (status != null && status.getType() != OfferStatus.OfferStatusType.APPLICABLE) {
            errorMessage = status.getMessage();
        }
        this.order.setPaymentMode(previousPaymentMode);

        return errorMessage;
    }

    public void removeOffer() {
        removeOfferFromSource(null);
    }

    /**
     * Resets the whole order, then logs an analytics event carrying the source only when a
     * non-empty source is given; removeOffer passes null, so it logs nothing.
     */
    public void removeOfferFromSource(String source) {
        this.order.reset();
        if (source != null && !source.isEmpty()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("Source", source);
            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Offer Removed From Cart", data, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity.getApplicationContext(), analyticsData);
        }
    }

    private boolean isOfferExpired() {
        // The comparison is strict, so the list still counts as valid at exactly the expiry
        // second.
        return AppUtils.getServerTimeSeconds() > offersExpiryTime;
    }

    /**
     * Result callback for the background apply tasks; the callers inside this controller pass
     * implementations that ignore the result.
     */
    public interface OfferApplyFeedback {
        void onApplyResult(boolean successful);
    }
}
