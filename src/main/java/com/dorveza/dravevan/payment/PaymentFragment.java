/*
 * Runs the payment step for the shared OrderGroup held by AppDataManager. The view is inflated
 * once and cached, a starting payment mode is chosen, and the invoice is posted through ApiClient.
 * On each resume, RxJava streams are wired: tab selections (with a discard-offer prompt when the
 * active offer rejects the new mode), wallet updates, debounced order changes and lifecycle events
 * are combined to refresh the place-order button, free-order state and reward strip. placeOrder
 * gets a Payments object from the current tab's PaymentInfo fragment, or from a ZeroPayment when
 * the order is free, and handles success, retryable failure, other failure and cancel. An order
 * details panel is sized after the first layout and slid with ObjectAnimator when the payable
 * strip is flicked.
 */
package com.dorveza.dravevan.payment;

import static com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE;
import static com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool.MIXPANEL;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.apiclients.ApiClient.OnApiCallCompleteListener;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.PopUpHelper;
import com.dorveza.dravevan.homemade.UniversalDialog.HomeMadeDialogBuilder;
import com.dorveza.dravevan.homemade.UniversalDialog.HomeMadeDialogListener;
import com.dorveza.dravevan.money.DraveVanWallet;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.order.OrderDetailsFragment;
import com.dorveza.dravevan.popups.FeaturePopUpDialog;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.FontCache;
import com.dorveza.dravevan.widgets.PromoCodeDialog;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

/**
 * Payment screen: a pager of five payment-mode tabs (0 DraveVan wallet, 1 card, 2 cash on delivery,
 * 3 net banking, 4 wallet), a promo code strip, a reward strip and an order details panel that
 * slides over the page. The invoice is fetched from the server whenever the order changes in a way
 * that affects the total.
 */
public class PaymentFragment extends ActionBarFragment implements ActionBarProvider,
        HomeMadeDialogListener {
    /**
     * Argument key whose value is read in onCreate and sent as the last parameter of every invoice
     * request.
     */
    private static final String META_DATA = "meta_data";

    protected TextView orderPayableAmount;

    protected CustomTextView orderTotalAmount;

    protected CustomButton placeOrderButton;

    protected View whiteScreenView;

    protected View orderPayableLayout;

    protected View invoiceLoading;

    protected ProgressBar progressBar;

    protected RelativeLayout placeOrderLayout;

    protected PagerSlidingTabStrip tabIndicator;

    protected ViewPager viewPager;

    protected View promoCodeLayout;

    protected TextView promoCodeText;

    protected ImageView promoCodeStatusImage;

    protected ImageView openPromoCodeDialogImage;

    protected ImageView removePromoCodeImage;

    protected View freeOrderLayout;

    protected View paymentTabIndicatorOverlay;

    protected View rewardInformationStrip;

    protected TextView rewardInformationText;

    protected FrameLayout orderDetailsFrame;

    protected RelativeLayout orderDetailsLayout;

    protected RelativeLayout actionBarContainer;

    protected ImageView dragDirectionImage;

    /**
     * Holds one fragment per tab position 0 to 4. Its getFragment(position) result is cast to
     * PaymentInfo wherever a payment is read.
     */
    protected PaymentModeAdapter paymentModeAdapter;

    private View rootView;

    private CustomProgressDialog progressDialog;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * The same group object that AppDataManager holds, read in onCreateView. subscribeObservables
     * and the click handlers dereference it, so they depend on onCreateView having run first.
     */
    OrderGroup orderGroup;

    private PromoCodeDialog promoCodeDialog;

    /**
     * All three are published: each one shares a single upstream among its subscribers, and
     * nothing flows until connect() is called at the end of subscribeObservables.
     */
    private ConnectableObservable<Void> orderGroupObservable;
    private ConnectableObservable<Integer> selectedModeObservable;
    private ConnectableObservable<Integer> pageChangeObservable;
    /**
     * The PaymentInfo consulted last. It holds a ZeroPayment from showFreeOrderLayout until
     * isSelectedPaymentValid or getSelectPaymentError swaps it for a tab fragment.
     */
    private PaymentInfo paymentInfo;
    /**
     * Timeout dialog from placeOrder. It is kept so that a second failure does not stack another
     * dialog while this one is showing.
     */
    DialogFragment dialogFragment;
    OrderDetailsFragment orderDetailsFragment;
    /**
     * Y coordinates of the press and the release, recorded by onFlick to measure the drag.
     */
    private float touchStartY, touchEndY;
    /**
     * Animation durations read from resources in replaceOrderDetailsFragment: slideTime closes the
     * details panel and bounceTime opens it.
     */
    private long slideTime, bounceTime;
    /**
     * Distance in pixels that a vertical drag must exceed to count as a flick rather than a snap.
     */
    private float minFlickDistance;
    /**
     * Root view height recorded by the layout listener. A value above zero means layout has
     * happened.
     */
    int detailsHeight = 0;

    /**
     * Keeps the first inflated view, so later onCreateView calls return the same widgets and state
     * instead of inflating again.
     */
    private View cachedView;
    /**
     * Stays null when the fragment has no arguments, and is then sent as null with the invoice
     * request.
     */
    private String metaData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            metaData = arguments.getString(META_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN makes the keyboard pan the window instead of resizing it while this screen is
        // up. onDestroyView restores ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        // The first call inflates, binds and sets everything up. Later calls reuse cachedView,
        // which first has to be detached from its old parent, because a view that still has a
        // parent cannot be added to a new one.
        if (cachedView == null) {
            rootView = inflater.inflate(R.layout.fragment_payment, container, false);
            cachedView = rootView;
            ButterKnife.inject(this, rootView);
            progressDialog = new CustomProgressDialog(mainActivity);
            progressDialog.setMessage("Verifying promo code");
            progressDialog.setCancelable(false);

            actionBarConfig.setNavigationIcon(R.drawable.back);
            actionBarConfig.setNavigationClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            actionBarConfig.setTitle(R.string.title_make_payment);
            // The tab strip builds its tabs from the pager's adapter, so setViewPager must come
            // after setAdapter.
            paymentModeAdapter = new PaymentModeAdapter(getChildFragmentManager(), mainActivity,
                    tabIndicator);
            viewPager.setAdapter(paymentModeAdapter);
            tabIndicator.setTypeface(FontCache.getHeaderMedium(mainActivity), Typeface.NORMAL);
            tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_font_4));
            tabIndicator.setTextColor(getResources().getColor(R.color.c_text_dark_gray));
            // Converts 16 dp to pixels for the tab padding on the current screen density.
            int paddingPx = AppUtils.dpToPx(16, mainActivity);
            tabIndicator.setTabPaddingLeftRight(paddingPx);
            tabIndicator.setViewPager(viewPager);
            orderGroup = AppDataManager.getInstance().getOrderGroup();

            // Each non-empty order recalculates its totals before the promo check and the mode
            // choice below read them.
            for (Order order : orderGroup.getNonEmptyOrders()) {
                order.recalculateTotals();
            }

            // With the minimum order met, the promo strip is hidden. onClickPromoCodeStrip also
            // refuses offers in this state.
            if (orderGroup.isMinimumOrderMet()) {
                promoCodeLayout.setVisibility(View.GONE);
            }

            // Sets both the group's mode and the pager tab. This must happen before onResume,
            // because subscribeObservables seeds its selection stream from the group's mode.
            selectDefaultPaymentMode();

            // When the child fragment manager already holds a details fragment, for example after
            // state restoration, that instance is reused and no invoice is fetched here. Otherwise
            // orderDetailsFragment is assigned before fetchInvoice, which calls refreshInvoice on
            // it.
            if (getOrderDetailsFragment() == null) {
                orderDetailsFragment = new OrderDetailsFragment();
                replaceOrderDetailsFragment(orderDetailsFragment, false);
                fetchInvoice(false, null);
            } else {
                orderDetailsFragment = (OrderDetailsFragment) getOrderDetailsFragment();
            }

            //Mask viewpager
            AppseeHelper.maskView(viewPager);
            //Popup Manager show
            GenericPopupManager.getInstance().showPopup("payment_page");
        } else {
            // Reached when the fragment's view is recreated, for example on return from the back
            // stack.
            ViewParent cachedParent = cachedView.getParent();
            if (cachedParent != null) {
                ((ViewGroup) cachedParent).removeView(cachedView);
            }
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroyView();
    }

    private void subscribeObservables() {
        // Each change is mapped to null because downstream only needs to know that something
        // changed. debounce collapses changes arriving within 10 ms into one emission. startWith
        // emits at once, so combineLatest has a value before the first change.
        orderGroupObservable = orderGroup.observeChanges()
                .map(new Func1<OrderGroup, Void>() {
                    @Override
                    public Void call(OrderGroup orderGroup) {
                        return null;
                    }
                })
                .debounce(10, TimeUnit.MILLISECONDS)
                .startWith((Void) null)
                .publish();

        // On subscription this installs the page-change listener on the tab strip and emits each
        // selected position. It never completes. Publishing keeps it to one upstream subscription,
        // so both filters below read from the same listener.
        pageChangeObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        subscriber.onNext(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }).publish();

        // The two predicates are complements as long as the offer controller answers the same way
        // both times, so each page change takes exactly one branch. The first branch passes
        // positions the active offer accepts, and also every position when there is no controller.
        // The second branch sends rejected positions through the discard-offer dialog, which emits
        // the position only if the user proceeds.
        selectedModeObservable = Observable.merge(
                pageChangeObservable.filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        OfferController offerController = AppDataManager.getInstance()
                                .getOfferController();
                        return offerController == null || offerController
                                .validateForPaymentMode(getPaymentModeForPosition(integer)) == null;
                    }
                }),
                pageChangeObservable.filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        OfferController offerController = AppDataManager.getInstance()
                                .getOfferController();
                        return offerController != null && offerController
                                .validateForPaymentMode(getPaymentModeForPosition(integer)) != null;
                    }
                }).flatMap(new Func1<Integer, Observable<? extends Integer>>() {
                    @Override
                    public Observable<? extends Integer> call(final Integer integer) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(final Subscriber<? super Integer> subscriber) {
                                showDiscardOfferDialog(subscriber, orderGroup.getPaymentMode(),
                                        integer, getPaymentModeForPosition(integer));
                            }
                        });
                    }
                })
        )
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        setPaymentModePosition(integer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(getPaymentModePosition())
                .publish();

        // combineLatest fires whenever any of the four sources emits, once each has emitted at
        // least once. The body acts only while the last lifecycle event is RESUME.
        // bindFragmentLifecycle ties the subscription to the fragment lifecycle, and
        // subscribeObservables builds fresh streams on every resume.
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), Observable.combineLatest(
                selectedModeObservable,
                TOWalletManager.getInstance().observeWallet(),
                orderGroupObservable
                        .observeOn(AndroidSchedulers.mainThread()),
                observeLifecycle(),
                new Func4<Integer, DraveVanWallet, Void, LifecycleEvent, Void>() {
                    @Override
                    public Void call(Integer position, DraveVanWallet draveVanWallet, Void v, LifecycleEvent lifecycleEvent) {
                        if (lifecycleEvent.equals(LifecycleEvent.RESUME)) {
                            // The discount and button text are reset first, so leaving tab 0 drops
                            // the wallet bonus. The wallet branch below applies the bonus again
                            // only when tab 0 is selected.
                            orderGroup.applyDiscount(0f);
                            placeOrderButton.setText(getResources().getString(R.string.label_place_order));

                            // A free order is detected only once the invoice has been parsed.
                            // fetchInvoice clears that flag, so a stale zero total from before the
                            // request does not show the free layout.
                            if (orderGroup.getTotalPayableAmount().equals(0f)
                                    && InvoiceResponse.getInstance().isParsed()) {
                                showFreeOrderLayout();
                            } else {
                                hideFreeOrderLayout();

                                // Cash on delivery (tab 2) takes no donation. For example, with a
                                // donation of 10 set and the user moving to tab 2, the amount is
                                // set to 0, the invoice is fetched again and the toast appears
                                // only after that fetch succeeds.
                                if (SettingsManager.getInstance().isDonationEnabled() &&
                                        position == 2 && orderGroup.getDonationAmount() != 0) {
                                    orderGroup.setDonationAmount(0.0);
                                    fetchInvoice(false, new OnInvoiceApiCompleteListener() {
                                        @Override
                                        public void onInvoiceComplete() {
                                            PaymentFragment.this.showToast("Donation has been removed");
                                        }
                                    });
                                }

                                // On the DraveVan wallet tab the wallet bonus is applied as a
                                // discount. If the balance is below the total, the button becomes
                                // "Add money".
                                if (position == 0 && draveVanWallet != null) {
                                    ((TOWalletPaymentModeFragment) paymentModeAdapter
                                            .getFragment(0))
                                            .updateBalanceMessage();
                                    orderGroup.applyDiscount(draveVanWallet.getBonus().floatValue());

                                    // For example, a wallet total of 120 against a payable amount
                                    // of 150 turns the button into "Add money". A total of 150 or
                                    // more keeps "Place order".
                                    if (draveVanWallet.getTotal() < orderGroup.getTotalPayableAmount()) {
                                        placeOrderButton.setText(getResources().getString(R.string.label_add_money));
                                    }
                                }
                            }
                        }
                        // The value is ignored; the work above is done as a side effect, and the
                        // subscriber below only keeps the chain running.
                        return null;
                    }
                })
        ).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //DO NOTHING
            }
        });

        // A separate subscription on the same published stream, so the reward strip refreshes on
        // the initial emission and after every debounced order change.
        LifecycleObservable.bindFragmentLifecycle(observeLifecycle(), orderGroupObservable
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        showRewardDiscountOnRefresh(v);
                    }
                });

        // Connecting starts emission. It comes after all subscribers are attached, so the
        // startWith values and the first page change reach them. pageChangeObservable is connected
        // first so its listener is in place before the selection stream connects.
        pageChangeObservable.connect();
        selectedModeObservable.connect();
        orderGroupObservable.connect();
    }

    /**
     * The reward strip shows at most one message, in priority order: round-off discount, then
     * rewarded DraveVan money, then the allocated cashback. It is hidden when none of them is
     * above zero.
     */
    private void showRewardDiscountOnRefresh(Void v) {
        String modifiedString;
        if (orderGroup.getTotalRoundOff() > 0) {
            showRewardDiscount();
        } else if (orderGroup.getTotalRewardedDravevanMoney() > 0) {
            // The amount is rounded for display, for example 24.6 shows as 25 and 24.4 as 24.
            modifiedString = String.format(
                    getResources().getString(R.string.txt_rewarded_credits_info),
                    Math.round(orderGroup.getTotalRewardedDravevanMoney())
            );
            rewardInformationText.setText(modifiedString);
            rewardInformationStrip.setVisibility(View.VISIBLE);
        } else if (orderGroup.getAllocatedTotal() > 0) {
            modifiedString = String.format(
                    getResources().getString(R.string.txt_rewarded_paytm_cashback_info),
                    Math.round(orderGroup.getAllocatedTotal())
            );
            rewardInformationText.setText(modifiedString);
            rewardInformationStrip.setVisibility(View.VISIBLE);
        } else {
            rewardInformationStrip.setVisibility(View.GONE);
        }
    }

    /**
     * The round-off is cast to int for display, so any fraction is cut off, for example 49.9
     * shows as 49.
     */
    final void showRewardDiscount() {
        String modifiedString = String.format(
                getResources().getString(R.string.txt_rewarded_discount_info),
                (int) AppDataManager.getInstance().getOrderGroup().getTotalRoundOff()
        );
        rewardInformationText.setText(modifiedString);
        rewardInformationStrip.setVisibility(View.VISIBLE);
    }

    final void showFreeOrderLayout() {
        freeOrderLayout.setVisibility(View.VISIBLE);
        // paymentInfo now holds a ZeroPayment, so getSelectedPayment uses it instead of the
        // current tab's fragment. The overlay sits over the tabs, and giving both tab text colors
        // the same gray plus a transparent indicator makes no tab look selected.
        paymentInfo = new ZeroPayment(getActivity());
        paymentTabIndicatorOverlay.setVisibility(View.VISIBLE);
        tabIndicator.setIndicatorColor(Color.TRANSPARENT);
        tabIndicator.setActivateTextColor(getResources().getColor(R.color.app_text_gray_1));
        tabIndicator.setDeactivateTextColor(getResources().getColor(R.color.app_text_gray_1));
        placeOrderButton.setText(getResources().getString(R.string.label_place_order));
    }

    /**
     * Restores the tab colors but leaves paymentInfo as it is. Because onClickPlaceOrder calls
     * isSelectedPaymentValid before it places an order, the ZeroPayment is swapped for the tab's
     * fragment once this layout is gone.
     */
    final void hideFreeOrderLayout() {
        freeOrderLayout.setVisibility(View.GONE);
        tabIndicator.setIndicatorColor(getResources().getColor(R.color.c_payment_selected));
        tabIndicator.setActivateTextColor(getResources().getColor(R.color.c_payment_selected));
        tabIndicator.setDeactivateTextColor(getResources().getColor(R.color.c_payment_unselected));
        paymentTabIndicatorOverlay.setVisibility(View.GONE);
    }

    /**
     * Picks the starting tab. Orders that are all accepting force the DraveVan wallet. With no
     * previous mode, card is tried, then wallet. A previous online mode is kept only if the offer
     * stays valid for it; a restaurant that has not opted in falls to COD. Every other case falls
     * to COD. If no branch matches, the mode and tab are left as they are.
     */
    private void selectDefaultPaymentMode() {
        // The promo strip is refreshed from the group's first promo code before the mode is
        // chosen.
        updatePromoCodeView();
        Order.PaymentMode selectedPaymentMode = orderGroup.getPaymentMode();
        boolean isCardAllowed = orderGroup.canUsePaymentMode(Order.PaymentMode.CARD);
        boolean isWalletAllowed = orderGroup.canUsePaymentMode(Order.PaymentMode.WALLET);
        if (orderGroup.allAcceptingOrders()) {
            orderGroup.setPaymentMode(Order.PaymentMode.DRAVEVAN_WALLET);
            viewPager.setCurrentItem(0);
        } else if (selectedPaymentMode == null && isCardAllowed) {
            orderGroup.setPaymentMode(Order.PaymentMode.CARD);
            viewPager.setCurrentItem(1);
        } else if (selectedPaymentMode == null && isWalletAllowed) {
            orderGroup.setPaymentMode(Order.PaymentMode.WALLET);
            viewPager.setCurrentItem(4);
        } else if (selectedPaymentMode == Order.PaymentMode.CARD
                || selectedPaymentMode == Order.PaymentMode.NET_BANKING
                || selectedPaymentMode == Order.PaymentMode.WALLET) {
            OfferController offerController = AppDataManager.getInstance().getOfferController();
            if (!AppDataManager.getInstance().getRestaurant().isOptedIn()) {
                if (offerController == null
                        || offerController.validateForPaymentMode(Order.PaymentMode.COD) == null) {
                    orderGroup.setPaymentMode(Order.PaymentMode.COD);
                    viewPager.setCurrentItem(2);
                }
            } else if (offerController == null || offerController
                    .validateForPaymentMode(Order.PaymentMode.DRAVEVAN_WALLET) == null) {
                orderGroup.setPaymentMode(Order.PaymentMode.DRAVEVAN_WALLET);
                viewPager.setCurrentItem(0);
            } else if (((selectedPaymentMode == null && isCardAllowed)
                    || selectedPaymentMode == Order.PaymentMode.CARD)
                    && offerController.validateForPaymentMode(Order.PaymentMode.CARD) == null) {
                orderGroup.setPaymentMode(Order.PaymentMode.CARD);
                viewPager.setCurrentItem(1);
            } else if (selectedPaymentMode == Order.PaymentMode.NET_BANKING
                    && offerController.validateForPaymentMode(Order.PaymentMode.NET_BANKING) == null) {
                viewPager.setCurrentItem(3);
                orderGroup.setPaymentMode(Order.PaymentMode.NET_BANKING);
            } else if (((selectedPaymentMode == null && isWalletAllowed)
                    || selectedPaymentMode == Order.PaymentMode.WALLET)
                    && offerController.validateForPaymentMode(Order.PaymentMode.WALLET) == null) {
                orderGroup.setPaymentMode(Order.PaymentMode.WALLET);
                viewPager.setCurrentItem(4);
            } else if (offerController.validateForPaymentMode(Order.PaymentMode.COD) == null) {
                orderGroup.setPaymentMode(Order.PaymentMode.COD);
                viewPager.setCurrentItem(2);
            }
        } else {
            orderGroup.setPaymentMode(Order.PaymentMode.COD);
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * A held ZeroPayment wins. Otherwise the current tab's fragment is cast to PaymentInfo. If the
     * fragment does not implement it, the cast fails, the error is logged and null is returned, so
     * placeOrder shows the error message instead.
     */
    private Payments getSelectedPayment() {
        try {
            Payments payments;
            if (paymentInfo != null && paymentInfo instanceof ZeroPayment) {
                payments = paymentInfo.getPayment();
            } else {
                paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
                payments = paymentInfo != null ? paymentInfo.getPayment() : null;
            }
            return payments;
        } catch (Exception e) {
            LogHelper.error("Payment Fragment",
                    "fragment not implementing PaymentInfo interface");
        }
        return null;
    }

    /**
     * While the free order layout shows, a ZeroPayment is validated as it is. Otherwise this reads
     * the current tab and replaces a ZeroPayment in paymentInfo with the tab's fragment.
     */
    private boolean isSelectedPaymentValid() {
        try {
            if (paymentInfo instanceof ZeroPayment
                    && freeOrderLayout.getVisibility() == View.VISIBLE) {
                return paymentInfo.isPaymentValid();
            }
            // A failed cast lands in the catch and returns false. onClickPlaceOrder then does
            // nothing and shows no message of its own.
            paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
            return paymentInfo != null && paymentInfo.isPaymentValid();
        } catch (Exception e) {
            LogHelper.error("Payment Fragment",
                    "fragment not implementing PaymentInfo interface");
        }
        return false;
    }

    /**
     * Uses the same lookup as getSelectedPayment. A held ZeroPayment supplies the message even
     * when the free layout is hidden, and null from here makes showToast show nothing.
     */
    private String getSelectPaymentError() {
        try {
            if (paymentInfo != null && paymentInfo instanceof ZeroPayment) {
                return paymentInfo.getSelectPaymentMessage();
            }
            paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
            return paymentInfo != null ? paymentInfo.getSelectPaymentMessage() : null;
        } catch (Exception e) {
            LogHelper.error("Payment Fragment",
                    "fragment not implementing PaymentInfo interface");
        }
        return null;
    }

    /**
     * With a round-off, the total before discount is shown beside the payable amount, for example
     * payable 200 and round-off 50 show 250 styled next to 200. Without a round-off, only the
     * payable amount shows.
     */
    final void updateAmounts() {
        // Reads the group from AppDataManager rather than the field. onCreateView took the field
        // from the same source.
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        Float totalPayableAmount = orderGroup.getTotalPayableAmount();
        Float totalRoundOff = orderGroup.getTotalRoundOff();
        if (totalRoundOff > 0f) {
            orderTotalAmount.setText(ModelUtils.formatPrice(totalPayableAmount + totalRoundOff));
            orderTotalAmount.setVisibility(View.VISIBLE);
            orderPayableAmount.setText(ModelUtils.formatPrice(totalPayableAmount));
            orderTotalAmount.applyTextStyle(null, 3);
        } else {
            orderTotalAmount.setVisibility(View.GONE);
            orderPayableAmount.setText(ModelUtils.formatPrice(totalPayableAmount));
            orderTotalAmount.clearTextStyle();
        }
    }

    /**
     * Callers check isSelectedPaymentValid first. The delivery option and charge are copied from
     * the arguments when there are any, and stay null when the keys are absent.
     */
    final void placeOrder() {
        final Payments payments = getSelectedPayment();
        if (payments != null) {
            if (getArguments() != null) {
                String deliveryOption = getArguments().getString("Delivery option");
                String deliveryCharge = getArguments().getString("Delivery charge");
                payments.setDeliveryOption(deliveryOption);
                payments.setDeliveryCharge(deliveryCharge);
            }
            // onComplete shows the covering loader and the three other callbacks hide it. On
            // success, a DraveVan payment refreshes the wallet, the invoice singleton is cleared
            // so the next invoice starts fresh, and the result handler is told whether the payment
            // was not cash.
            payments.startPayment(orderGroup, new PaymentResult() {

                @Override
                public void onSuccess() {
                    hideLoading();
                    if (payments instanceof DraveVanPayment) {
                        TOWalletManager.getInstance().refreshWallet();
                    }
                    InvoiceResponse.getInstance().clearInstance();
                    payments.onPaymentResult(
                            !(payments instanceof CashPayment), mainActivity);
                }

                @Override
                public void onFailure(final Throwable throwable) {
                    hideLoading();

                    // Failure handling waits for the activity's visibility stream to emit. The
                    // emitted value is ignored, so any emission runs the handling below.
                    mainActivity.observeVisibility().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // A retryable PaymentException shows dialog type 0, whose positive
                            // button resets the first order item and returns to the cart. The
                            // check skips building a new dialog while the previous one is still
                            // showing.
                            if (throwable instanceof PaymentException && ((PaymentException) throwable).isRetryable()) {
                                if (dialogFragment == null
                                        || dialogFragment.getDialog() == null
                                        || !dialogFragment.getDialog().isShowing()) {
                                    dialogFragment = new HomeMadeDialogBuilder()
                                            .setListener(PaymentFragment.this)
                                            .setTitle(mainActivity.getString(R.string.timeout_dialog_title))
                                            .setMessage(mainActivity.getString(R.string.timeout_dialog_msg))
                                            .setOkText(mainActivity.getString(R.string.label_go_to_cart))
                                            .setCancellable(false)
                                            .show(mainActivity.getSupportFragmentManager(),
                                                    0, null);
                                }

                            } else if (!(payments instanceof CashPayment) &&
                                    SettingsManager.getInstance().isInitialized()) {
                                if (SettingsManager.getInstance().isDonationEnabled()) {
                                    if (AppDataManager.getInstance().getOrderGroup()
                                            .getDonationAmount() != 0) {

                                        AppDataManager.getInstance().getOrderGroup()
                                                .setDonationAmount(0.0);
                                        fetchInvoice(false, new OnInvoiceApiCompleteListener() {
                                            @Override
                                            public void onInvoiceComplete() {
                                                RetryPaymentFragment fragmentForward = new RetryPaymentFragment();
                                                mainActivity.showFragment(fragmentForward,
                                                        BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT,
                                                        false);
                                            }
                                        });
                                        PaymentFragment.this.showToast("Donation Removed");
                                    } else {
                                        RetryPaymentFragment fragmentForward = new RetryPaymentFragment();
                                        mainActivity.showFragment(fragmentForward,
                                                BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT,
                                                false);
                                    }
                                } else {
                                    RetryPaymentFragment fragmentForward = new RetryPaymentFragment();
                                    mainActivity.showFragment(fragmentForward,
                                            BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT,
                                            false);
                                }

                            } else {
                                // Cash payments, and any failure while settings are not
                                // initialized, only show a toast: the exception's message for a
                                // PaymentException, and a generic error otherwise.
                                if (throwable instanceof PaymentException) {
                                    LogHelper.error("Payments", "reason " +
                                            ((PaymentException) throwable).getErrorCode());
                                    AppUtils.showToast(mainActivity,
                                            throwable.getMessage(), false);
                                } else {
                                    AppUtils.showToast(mainActivity,
                                            PaymentFragment.this.getResources().getString(
                                                    R.string.err_something_went_wrong), false);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    hideLoading();
                }

                @Override
                public void onComplete() {
                    showLoading();
                }
            });
        } else {
            showToast(getSelectPaymentError());
        }
    }

    /**
     * A null message is ignored, so a tab with no error text produces no toast.
     */
    private void showToast(String message) {
        if (message != null) {
            AppUtils.showToast(mainActivity, message, true);
        }
    }

    public void onClickPlaceOrder() {
        // Ordering is refused while the invoice request runs, because the amounts may be stale.
        // isShown is true only when the loader and all of its ancestors are visible.
        if (invoiceLoading.isShown()) {
            AppUtils.showToast(mainActivity,
                    getString(R.string.fetching_invoice), false);
        } else {
            if (isSelectedPaymentValid()) {
                // The first order is marked active before the popup opens, so shouldShowDonation
                // is false next time and a second tap goes straight to placeOrder.
                if (shouldShowDonation()) {
                    orderGroup.getFirstOrder().setActive(true);
                    showDonationPopup();
                } else {
                    placeOrder();
                }
            }
        }
    }

    /**
     * Tab 2 is cash on delivery, which never offers a donation; the selection stream also removes
     * a donation when tab 2 is picked.
     */
    private boolean shouldShowDonation() {
        return SettingsManager.getInstance().isDonationEnabled()
                && !orderGroup.getFirstOrder().isActive()
                && !orderGroup.isMinimumOrderMet() && viewPager.getCurrentItem() != 2;
    }

    /**
     * The white screen and progress bar cover the page while a payment runs. isLoadingVisible
     * reports the progress bar.
     */
    final void showLoading() {
        placeOrderLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        whiteScreenView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        placeOrderLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        whiteScreenView.setVisibility(View.GONE);
    }

    /**
     * The result depends on the state. With the minimum order met, offers are not supported. With
     * the invoice parsed and no promo dialog showing, the controller's apply flow opens. In any
     * other case the "fetching invoice" toast shows.
     */
    void onClickPromoCodeStrip() {
        if (orderGroup.isMinimumOrderMet()) {
            AppUtils.showToastResource(context, R.string.toast_offer_not_supported_in_mf, false);
        } else if (InvoiceResponse.getInstance().isParsed()
                && (promoCodeDialog == null || !promoCodeDialog.isShowing())) {
            AppDataManager.getInstance().getOfferController().applyPromoCode(new PromoCodeDialog.PromoCodeAppliedListener() {
                @Override
                public void onPromoCodeApplied() {
                    showPromoCodeAppliedState();
                    // The invoice is fetched again with showReward true, so after a successful
                    // fetch the strip shows the round-off discount.
                    fetchInvoice(true, null);
                }
            });
        } else {
            AppUtils.showToast(getContext(), getString(R.string.fetching_invoice), false);
        }
    }

    public void showDonationPopup() {
        // The popup is loaded on the io scheduler and shown on the main thread, bound to this
        // fragment. Positive adds the donation from settings and places the order only after the
        // new invoice succeeds. Negative places the order unchanged. A load error is only logged,
        // so no order is placed and nothing is shown to the user.
        PopUpHelper.getInstance().resetSession();
        AppObservable.bindFragment(PaymentFragment.this, PopUpHelper
                .getInstance().getPopup("donate_popup"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Notification>() {
                    @Override
                    public void call(Notification notification) {
                        FeaturePopUpDialog dialog = new FeaturePopUpDialog(mainActivity, notification,
                                new FeaturePopUpDialog.OnButtonsClicked() {
                                    @Override
                                    public void onPositiveClicked() {
                                        PaymentFragment.this.showToast("Donation Amount added!");
                                        orderGroup.setDonationAmount(SettingsManager.getInstance()
                                                .getDonationAmount());
                                        fetchInvoice(false, new OnInvoiceApiCompleteListener() {
                                            @Override
                                            public void onInvoiceComplete() {
                                                PaymentFragment.this.placeOrder();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNegativeClicked() {
                                        PaymentFragment.this.placeOrder();
                                    }
                                });
                        dialog.setCancelable(false);
                        dialog.showPopUp();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogHelper.error(PaymentFragment.this.getClass().getName(),
                                throwable.getLocalizedMessage());
                    }
                });
    }

    private void updatePromoCodeView() {
        String promoText = orderGroup.getFirstPromoCode();
        // A null first promo code means no offer applies, and the strip returns to its apply
        // prompt.
        if (promoText != null) {
            promoCodeText.setText(promoText.toUpperCase());
            showPromoCodeAppliedState();
        } else {
            showPromoCodeApplyState();
        }
    }

    /**
     * Only in this state is the strip clickable. In the applied state a code is removed through
     * the remove icon, not by tapping the strip.
     */
    private void showPromoCodeApplyState() {
        promoCodeText.setText(R.string.txt_apply_promo_code);
        promoCodeText.setTextColor(getResources().getColor(R.color.c_text_medium_gray));
        promoCodeLayout.setClickable(true);
        openPromoCodeDialogImage.setVisibility(View.VISIBLE);
        removePromoCodeImage.setVisibility(View.GONE);
        promoCodeStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.offer));
    }

    final void showPromoCodeAppliedState() {
        promoCodeText.setText(orderGroup.getFirstPromoCode());
        promoCodeText.setTextColor(getResources().getColor(R.color.app_text_gray_2));
        openPromoCodeDialogImage.setVisibility(View.GONE);
        removePromoCodeImage.setVisibility(View.VISIBLE);
        promoCodeLayout.setClickable(false);
    }

    /**
     * Expects an offer controller to exist. The offer is cleared, the strip reset and analytics
     * sent, and then the invoice is fetched again because the total changes. The discard-offer
     * dialog calls this too, before it emits the newly chosen tab.
     */
    protected void removeOfferOnClick() {
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        offerController.setAppliedOffer((Offer) null);
        offerController.removeOfferFromSource("Payment Page");
        showPromoCodeApplyState();
        AppUtils.showToast(mainActivity, "Offer removed", false);

        AnalyticsHelper.AnalyticsData mixpanelAppliedData = new AnalyticsHelper.AnalyticsData(
                "Promo Code Removed", MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeAppliedData = new AnalyticsHelper.AnalyticsData(
                "Removed Promo Code", KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity, mixpanelAppliedData);
        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeAppliedData);
        fetchInvoice(false, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds fresh streams and a new layout listener. The listener removes itself
        // after the first layout with a nonzero height.
        subscribeObservables();
        addLayoutListener();
    }

    @Override
    public void onPositiveClick(int type, Bundle data) {
        // Type 0 is the timeout dialog from placeOrder: it resets the first order item and pops
        // back to the cart. Type 1 is the invoice error dialog: it retries the fetch.
        switch (type) {
            case 0:
                orderGroup.updateFirstOrderItem(0);
                mainActivity.popBackStackTo(mainActivity
                        .getResources().getString(R.string.tag_homemade_cart_fragment));
                break;
            case 1:
                fetchInvoice(false, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(int type, Bundle data) {
        // Cancelling the invoice error dialog (type 1) leaves the payment page.
        switch (type) {
            case 1:
                mainActivity.onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * A position outside 0 to 4 maps to the current mode, so it leaves the mode unchanged.
     */
    public void setPaymentModePosition(int position) {
        orderGroup.setPaymentMode(getPaymentModeForPosition(position));
    }

    /**
     * observer receives the position only when Proceed is pressed. previousPaymentMode is still
     * the group's mode here, because doOnNext has not run for the rejected position, so Cancel can
     * move the pager back to it. Moving back fires onPageSelected again and sends a "Selected
     * Payment" event.
     */
    final void showDiscardOfferDialog(final Observer<? super Integer> observer,
                                      final Order.PaymentMode previousPaymentMode,
                                      final int position, final Order.PaymentMode newPaymentMode) {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(String.format(
                mainActivity.getString(R.string.txt_discard_offer_on_payment_mode), newPaymentMode.getLabel(mainActivity)));
        dialog.setPositiveButton(R.string.label_proceed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer is removed before the position is emitted, so the invoice request
                // starts before the mode changes.
                removeOfferOnClick();
                observer.onNext(position);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selectPaymentMode(previousPaymentMode);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Moves the pager to the mode's tab. The page-change stream then updates the group's mode. The
     * analytics event is sent for every mode, even one with no tab.
     */
    public void selectPaymentMode(Order.PaymentMode paymentMode) {
        HashMap<String, String> analyticsDataMap = new HashMap<>();
        switch (paymentMode) {
            case DRAVEVAN_WALLET:
                viewPager.setCurrentItem(0);
                break;
            case CARD:
                viewPager.setCurrentItem(1);
                break;
            case COD:
                viewPager.setCurrentItem(2);
                break;
            case NET_BANKING:
                viewPager.setCurrentItem(3);
                break;
            case WALLET:
                viewPager.setCurrentItem(4);
                break;
            default:
                break;
        }
        analyticsDataMap.put("mode", paymentMode.toString());
        AnalyticsHelper.AnalyticsData kelidoscopeData = new AnalyticsHelper.AnalyticsData(
                "Selected Payment", analyticsDataMap, KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, kelidoscopeData);
    }

    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.selectPaymentModeScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    /**
     * Positions 0 to 4 map to DraveVan wallet, card, COD, net banking and wallet.
     * getPaymentModePosition does the reverse.
     */
    private Order.PaymentMode getPaymentModeForPosition(int position) {
        Order.PaymentMode paymentMode;
        switch (position) {
            case 0:
                paymentMode = Order.PaymentMode.DRAVEVAN_WALLET;
                break;
            case 1:
                paymentMode = Order.PaymentMode.CARD;
                break;
            case 2:
                paymentMode = Order.PaymentMode.COD;
                break;
            case 3:
                paymentMode = Order.PaymentMode.NET_BANKING;
                break;
            case 4:
                paymentMode = Order.PaymentMode.WALLET;
                break;
            default:
                paymentMode = orderGroup.getPaymentMode();
                break;
        }
        return paymentMode;
    }

    private int getPaymentModePosition() {
        int position;
        switch (orderGroup.getPaymentMode()) {
            case DRAVEVAN_WALLET:
                position = 0;
                break;
            case CARD:
                position = 1;
                break;
            case COD:
                position = 2;
                break;
            case NET_BANKING:
                position = 3;
                break;
            case WALLET:
                position = 4;
                break;
            default:
                // A mode with no tab falls back to position 1, the card tab.
                position = 1;
        }
        return position;
    }

    /**
     * Contract for each tab fragment. getPayment supplies what placeOrder starts, isPaymentValid
     * gates the place-order tap, and getSelectPaymentMessage is shown when no payment is returned.
     */
    public interface PaymentInfo {

        Payments getPayment();

        boolean isPaymentValid();

        String getSelectPaymentMessage();
    }

    /**
     * Looked up by container id, so it also finds a fragment that the child fragment manager
     * restored.
     */
    public Fragment getOrderDetailsFragment() {
        return getChildFragmentManager().findFragmentById(R.id.order_details_content_frame);
    }

    void snapOrderDetails() {
        // Index 0 opens the panel with the bounce duration. Index 2 and every other value close it
        // with the slide duration.
        switch (AppUtils.nextTagIndex(orderPayableLayout, 2)) {
            case 0:
                slideUpOrderDetails(bounceTime);
                break;
            case 2:
                slideDownOrderDetails(slideTime);
                break;
            default:
                slideDownOrderDetails(slideTime);
                break;
        }
    }

    boolean onFlick(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 0 is ACTION_DOWN and 1 is ACTION_UP. A positive difference means the finger moved
            // down, which opens the panel. For example, with a minimum of 50 px, a press at 100
            // and a release at 180 give 80 and open the panel; a release at 130 gives 30 and goes
            // to snapOrderDetails.
            case 0:
                touchStartY = event.getY();
                return false;
            case 1:
                touchEndY = event.getY();
                float diffY = touchEndY - touchStartY;
                if (Math.abs(diffY) > minFlickDistance) {
                    if (diffY > 0) {
                        slideUpOrderDetails(bounceTime);
                    } else {
                        slideDownOrderDetails(slideTime);
                    }
                } else {
                    snapOrderDetails();
                }
            // After the release is handled, control falls through to here, so every action returns
            // false. Any other action is ignored.
            default:
                return false;
        }
    }

    private void replaceOrderDetailsFragment(Fragment fragment, boolean toBackStack) {
        // The flick distance and both durations are read here, before the fragment is placed, and
        // onFlick uses them later.
        minFlickDistance = getResources().getDimensionPixelSize(R.dimen
                .d_min_distance_for_flick);
        slideTime = getResources().getInteger(R.integer.order_details_slide_time);
        bounceTime = getResources().getInteger(R.integer.order_details_bounce_time);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.order_details_content_frame, fragment);
        if (toBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * For example, a 1920 px screen with a 72 px status bar, a 168 px action bar and a 192 px
     * payable strip gives 1488 px.
     */
    final int calculateDetailsHeight() {
        return AppUtils.getScreenHeight(mainActivity) - AppUtils.getStatusBarHeight(mainActivity)
                - getResources().getDimensionPixelSize(R.dimen.app_actionbar_height)
                - getResources().getDimensionPixelSize(R.dimen.d_height_payable_layout);
    }

    private void addLayoutListener() {
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on each layout pass until the root view has a nonzero height. It then
                // removes itself, so the sizing below happens once per resume.
                if (getView() != null) {
                    detailsHeight = getView().getHeight();
                    if (detailsHeight > 0) {
                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                orderDetailsFrame.getLayoutParams();
                        layoutParams.height = calculateDetailsHeight();
                        LogHelper.debug("details Height", String.valueOf(layoutParams
                                .height));
                        orderDetailsFrame.setLayoutParams(layoutParams);

                        int actionBarHeight = getResources()
                                .getDimensionPixelSize(R.dimen.app_actionbar_height);
                        // With the sizes above, 1488 - 168 = 1320, and the panel gets a top margin
                        // of -1320, which places it out of sight above the action bar.
                        int yParameter = calculateDetailsHeight() - actionBarHeight;

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                                orderDetailsLayout.getLayoutParams();
                        layoutParams1.setMargins(0, -yParameter, 0, 0);
                        orderDetailsLayout.setLayoutParams(layoutParams1);
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void slideUpOrderDetails(long duration) {
        // The panel does not open while the invoice request runs, because its contents would be
        // stale.
        if (invoiceLoading.isShown()) {
            AppUtils.showToast(getContext(), getString(R.string.fetching_invoice), false);
        } else {
            AnalyticsHelper.AnalyticsData mixpanelAppliedData = new AnalyticsHelper.AnalyticsData(
                    "Opens Order Details", MIXPANEL);
            AnalyticsHelper.AnalyticsData kaleidoscopeAppliedData = new AnalyticsHelper.AnalyticsData(
                    "Opened Order Details", KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(mainActivity, mixpanelAppliedData);
            AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeAppliedData);

            orderDetailsLayout.clearAnimation();
            // From Lollipop, a raised z draws the panel and the action bar over their siblings.
            // Older versions reorder the children instead, which assumes both views share this
            // parent.
            if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                orderDetailsLayout.setZ(getResources().getDimensionPixelSize(R.dimen
                        .d_elavation_order_details));
                actionBarContainer.setZ(getResources().getDimensionPixelSize(R.dimen.
                        d_elavation_order_details));
            } else {
                ViewParent parent = orderDetailsLayout.getParent();
                parent.bringChildToFront(orderDetailsLayout);
                parent.bringChildToFront(actionBarContainer);
            }

            int actionBarHeight = getResources()
                    .getDimensionPixelSize(R.dimen.app_actionbar_height);
            // Animates the panel's y to just below the action bar. The place-order button stays
            // unclickable from the start of this animation until slideDownOrderDetails finishes.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderDetailsLayout,
                    "y", actionBarHeight);
            objectAnimator.setDuration(duration);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    placeOrderButton.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    dragDirectionImage.setImageResource(R.drawable.up_chevron);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        }
    }

    private void slideDownOrderDetails(long duration) {
        int actionBarHeight = getResources()
                .getDimensionPixelSize(R.dimen.app_actionbar_height);
        orderDetailsLayout.clearAnimation();
        // Moves the panel back to the hidden offset set by the layout listener, for example -1320.
        // At the end the button becomes clickable again. Unlike opening, closing is allowed while
        // the invoice is loading.
        int yParameter = calculateDetailsHeight() - actionBarHeight;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderDetailsLayout, "y", -yParameter);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dragDirectionImage.setImageResource(R.drawable.down_chevron);
                placeOrderButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public boolean isLoadingVisible() {
        return progressBar.isShown();
    }

    /**
     * Called only when the invoice request succeeds with data. A failed request shows the retry
     * dialog instead.
     */
    public interface OnInvoiceApiCompleteListener {
        void onInvoiceComplete();
    }

    private void fetchInvoice(final boolean showReward,
                              final OnInvoiceApiCompleteListener listener) {
        // The visible loader blocks place order, the promo strip and opening the details panel.
        // Clearing the parsed flag keeps the free-order check and the promo dialog waiting until
        // the response has been handled.
        invoiceLoading.setVisibility(View.VISIBLE);
        InvoiceResponse.getInstance().setParsed(false);
        ApiClient apiClient = ApiClient.create(mainActivity, new OnApiCallCompleteListener() {
                    @Override
                    public void onApiCallComplete(ApiCallResult apiCallResult) {
                        invoiceLoading.setVisibility(View.GONE);
                        List<InvoiceResponse> invoiceResponseList =
                                (List<InvoiceResponse>) apiCallResult.getData();
                        // Success needs both a successful result and a non-null list. Amounts and
                        // details are refreshed before the optional reward strip and the listener.
                        if (apiCallResult.isSuccess() && invoiceResponseList != null) {
                            updateAmounts();
                            orderDetailsFragment
                                    .refreshInvoice();
                            if (showReward) {
                                showRewardDiscount();
                            }
                            if (listener != null) {
                                listener.onInvoiceComplete();
                            }
                        } else if (isAdded()) {
                            orderPayableAmount.setText(getString(R.string.empty_payable_holder));
                            AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData(
                                    "Failed to fetch bill", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData(
                                    "Failed to fetch invoice", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(mainActivity, mixpanelData);
                            AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeData);

                            (new HomeMadeDialogBuilder()).setListener(PaymentFragment.this)
                                    .setMessage(
                                            PaymentFragment.this.getString(
                                                    R.string.err_invoice))
                                    .setOkText(PaymentFragment.this.getString(
                                            R.string.label_retry))
                                    .setCancelText(PaymentFragment.this.getString(R.string.cancel))
                                    .setCancellable(false)
                                    .show(getFragmentManager(),
                                            1, null);
                        }
                    }
                });

        AppDataManager appDataManager = AppDataManager.getInstance();
        // The request carries the shared order group, the current locality's id and the meta data
        // from the arguments.
        apiClient.call(ApiType.PostInvoice, appDataManager.getOrderGroup(),
                appDataManager.getLocalityManager(mainActivity).getLocality().getId(), metaData);
    }
}
