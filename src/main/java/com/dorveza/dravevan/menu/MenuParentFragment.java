/*
 * Runs the restaurant menu screen with a slide-up cart panel on top of it. onCreate reads the
 * factory arguments and, in the homemade flow, wipes the cached menu, the cart rows and the
 * current order. onCreateView binds the views, then either fetches a homemade restaurant id from
 * the API or goes straight to setupContent. setupContent places a MenuPageFragment in
 * menu_content_frame and calls refreshCartView, which adds listeners on the shared CartManager to
 * keep the subtotal, item count and panel state in step with the cart; onDestroyView removes them.
 * onNextClick and onBackPressed read the order held in AppDataManager to choose between checkout,
 * login, the discard dialog or leaving the screen.
 */
package com.dorveza.dravevan.menu;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.apiclients.ApiClient.OnApiCallCompleteListener;
import com.dorveza.dravevan.apiclients.ApiError;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.widgets.CartUndoBarController;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MenuParentFragment extends BaseFragment implements ActionBarProvider {

    /**
     * Filled in by MenuParentFragment$$ViewInjector.inject during onCreateView; nothing reads
     * these views before that.
     */
    TextView totalItemsCount;
    TextView subTotal;
    TextView subTotalOriginal;
    protected ListView listViewItems;
    protected CustomProgressBar progressBar;
    protected CustomTextView progressBarMessage;
    protected ErrorRelativeLayout errorLayout;
    protected RelativeLayout slidingPanel;
    protected LinearLayout slidingPanelContainer;

    /**
     * Created by refreshCartView only when a CartManager exists, so it stays null otherwise;
     * setupContent and onDestroyView check for null.
     */
    private CartAdapter cartAdapter;
    /**
     * The CartManager the listeners below were added to, kept so onDestroyView removes them from
     * that same instance even if AppDataManager has since switched to another one.
     */
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener subtotalListener;
    private CartManager.OnCartEmptyListener emptyListener;
    /**
     * Saved from the panel state in onPause and read in onResume to reopen the panel.
     */
    private boolean wasPanelOpen = false;
    /**
     * True only when the arguments carry FROM_HOMEMADE set to true; it also keeps refreshCartView
     * from giving the cart list an adapter.
     */
    private boolean fromHomemade;

    /**
     * Set by discardCart so onBackPressed stops offering the discard dialog; onCreate clears it
     * again after its own homemade discard.
     */
    private boolean cartDiscarded = false;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private String searchQuery;
    private ArrayList<String> searchItems;
    private boolean isModal;
    CartUndoBarController cartUndoBarController;
    MenuPageFragment menuPageFragment;
    /**
     * Set when the homemade restaurant lookup fails with INVALID_JSON; it turns the next retry tap
     * into a return to locality search.
     */
    boolean locationInvalid;

    /**
     * Wired to the error layout's retry button. After an ordinary failure it refetches; after an
     * invalid-location failure it clears the flag and sends the user to pick another locality
     * instead of refetching.
     */
    public void retryFetchingHomemadeRestaurantId() {
        if (!locationInvalid) {
            showProgress();
            fetchHomemadeRestaurantId();
        } else {
            locationInvalid = false;
            returnToHomePage();
        }
    }

    /**
     * Requires the parent fragment to be a HomePageFragment; any other parent type throws
     * ClassCastException here.
     */
    private void returnToHomePage(){
        ((HomePageFragment) getParentFragment()).openLocalitySearchFragment();
    }

    /***
     * Creates a new instance for search query
     */
    public static MenuParentFragment newSearchInstance(boolean fromHomemade, String searchQuery, ArrayList<String> searchItems) {
        Bundle args = new Bundle();
        args.putString("search_query", searchQuery);
        args.putStringArrayList("search_items", searchItems);
        // isModal is left unset, so onCreate reads it as false.
        args.putBoolean("FROM_HOMEMADE", fromHomemade);
        MenuParentFragment menuParentFragment = new MenuParentFragment();
        menuParentFragment.setArguments(args);
        return menuParentFragment;
    }

    /**
     * The search and homemade keys are left unset, so onCreate reads null search values and sets
     * fromHomemade to false.
     */
    public static MenuParentFragment newModalInstance(boolean isModal) {
        MenuParentFragment menuParentFragment = new MenuParentFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModal", isModal);
        menuParentFragment.setArguments(args);
        return menuParentFragment;
    }


    /**
     * Bound to the subtotal proceed button. Does nothing for a missing or empty cart; otherwise it
     * logs the proceed event and, for gift orders, validates the delivery address before moving
     * on. Example: a non-gift order with 3 items, on a non-modal screen with no active order
     * group, waits for the offer check. If that check reports true, no login is needed and there
     * is no pre-token, a homemade order opens HomeMadeCartFragment and any other order opens
     * payment or addresses.
     */
    public void onNextClick() {

        Order order = AppDataManager.getInstance().getOrder();
        if (order == null || order.getCart() == null || order.getCart().getItemCount() == 0) {
            return;
        }

        AnalyticsData analyticsData = new AnalyticsData("Cart Proceed", AnalyticsTool.MIXPANEL);
        AnalyticsData kaleidoscopeAnalyticsData = new AnalyticsData("Clicked Cart Proceed", AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeAnalyticsData);

        AppseeHelper.logEvent("Cart Proceed");

        // A null gift flag counts as not a gift order, so the address check is skipped.
        Boolean enabled = order.getIsGiftOrder();
        if (enabled != null && enabled){
            order.setRestaurantArea(AppDataManager.getInstance().getRestaurant().getFormattedLocalityName());
            Address address = AppDataManager.getInstance().getAddress();
            Order.SetAddressError setAddressError = order.validateAddress(address);
            // Any validation error ends the tap with a toast of its message, and the order keeps
            // its previous address; the two listed error types also send their own analytics
            // first.
            if (setAddressError != null) {
                switch (setAddressError.errorType) {
                    case RESTAURANT_DOESNT_DELIVER_ERROR:

                        HashMap<String, Object> props = new HashMap<>();
                        props.put("Locality Of Address", address.getLocalityNameText());
                        AnalyticsData restaurant_does_not_deliver = new AnalyticsData("Restaurant Does Not Deliver", props, AnalyticsTool.MIXPANEL);
                        AnalyticsData kaleidoscopeEvent = new AnalyticsData("Restaurant Cannot Deliver", props, AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(mainActivity, restaurant_does_not_deliver);
                        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEvent);

                        AppseeHelper.logEvent("Restaurant Does Not Deliver");
                        break;
                    case MIN_DELIVERY_ERROR:
                        HashMap<String, Object> properties = new HashMap<>();
                        properties.put("Min Order", setAddressError.amount);
                        properties.put("Order Total", order.getTotalAmount());

                        AnalyticsData allegroEvent = new AnalyticsData("Min Order Not Satisfied", properties, AnalyticsTool.MIXPANEL);
                        AnalyticsData kaleidoscopeMDAEvent = new AnalyticsData("failed_to_satisfy_mda", properties, AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(mainActivity, allegroEvent);
                        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeMDAEvent);

                        AppseeHelper.logEvent("Min Order Not Satisfied");
                        break;
                }
                AppUtils.showToast(mainActivity, setAddressError.message, false);
                return;
            }
            order.setAddress(address);
        }

        // A modal screen only closes itself here; the login and payment routing below is skipped.
        if (isModal) {
            mainActivity.onBackPressed();
        } else {

            // An active order group skips the offer wait and the login checks and goes straight to
            // payment or addresses.
            if (AppDataManager.getInstance().getOrderGroup().isActive()) {
                mainActivity.showPaymentOrAddresses(false);
                return;
            }

            final Order finalOrder = order;
            // Navigation waits until the offer controller reports ready; a false result leaves the
            // user on this screen with no message.
            AppDataManager.getInstance().getOfferController().getOfferReadyObservable().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean success) {
                    navigateAfterCheck(success);
                }

                public void navigateAfterCheck(Boolean success) {
                    if (success) {
                        SessionManager sessionManager = SessionManager.getInstance();
                        if (sessionManager.needsLogin()) {
                            mainActivity.showFragment(createLoginFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                        } else {
                            // A logged-in session that still holds a pre-token for a registered
                            // user is also sent through login.
                            if (sessionManager.getPreToken() != null && sessionManager.checkRegistered()) {
                                mainActivity.showFragment(createLoginFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
                            } else {
                                if (finalOrder.isHomemade()) {
                                    HomeMadeCartFragment fragment = new HomeMadeCartFragment();
                                    mainActivity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
                                } else {
                                    mainActivity.showPaymentOrAddresses(false);
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A uri argument is read as a deep link whose id query parameter names the restaurant to
        // register through ModelUtils.
        if (getArguments() != null && getArguments().getString("uri") != null) {
            Uri deepLink = Uri.parse(getArguments().getString("uri"));
            String restaurantId = deepLink.getQueryParameter("id");
            Restaurant restaurant = new Restaurant(restaurantId);
            ModelUtils.addRestaurant(mainActivity, restaurant, null);
        }
        // Entering from the homemade flow starts clean: the current restaurant's cached menu and
        // every cart row are deleted, and the order is discarded.
        if (getArguments() != null && getArguments().getBoolean("FROM_HOMEMADE")) {
            fromHomemade = true;
            Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
            if (restaurant != null) {
                DatabaseManager.getInstance().getMenuDao().deleteForRestaurant(restaurant.getId());
                DatabaseManager.getInstance().getCartDao().deleteAll();
                discardCart();
                // discardCart sets cartDiscarded, which would make onBackPressed skip the discard
                // dialog; clearing it limits that flag to discards the user makes on this screen.
                cartDiscarded = false;
            }
        } else {
            fromHomemade = false;
        }

        if (getArguments() != null) {
            searchQuery = getArguments().getString("search_query");
            searchItems = getArguments().getStringArrayList("search_items");
        }

        if (getArguments() != null) {
            isModal = getArguments().getBoolean("isModal", false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_menu_parent, container, false);
        // Binding must come first, since setupContent and fetchHomemadeRestaurantId use the bound
        // panel, progress and error views.
        ButterKnife.inject(this, view);

        SlidingPanelHandler.setUp(mainActivity, view);

        if (fromHomemade) {
            selectHomeTab();
        }

        // With no restaurant, or in the homemade flow with a restaurant that has no id yet, the id
        // is fetched first, and setupContent runs only after that call succeeds.
        if (AppDataManager.getInstance().getRestaurant() == null) {
            fetchHomemadeRestaurantId();
        } else if (fromHomemade && AppDataManager.getInstance().getRestaurant().getId() == null) {
            fetchHomemadeRestaurantId();
        } else {
            setupContent();
        }

        return view;
    }

    /**
     * A parent that is not a TabsFragment only logs the ClassCastException and leaves the tab
     * selection as it was.
     */
    private void selectHomeTab(){
        TabsFragment tabsFragment;
        try {
            tabsFragment = (TabsFragment) getParentFragment();
            tabsFragment.selectTab(0);
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * When menu_content_frame is empty, a new MenuPageFragment is added without a back-stack
     * entry; when a child is already there, the panel views are hidden instead. refreshCartView
     * runs after either branch, so a cart with items makes the panel visible again.
     */
    final void setupContent() {

        Fragment currentChildFragment = getCurrentChildFragment();
        if (currentChildFragment == null) {
            menuPageFragment = MenuPageFragment.newInstance(fromHomemade, searchQuery, searchItems);
            replaceFragment(menuPageFragment, false);
        } else {
            if (AppDataManager.getInstance().getCartManager() != null) {
                SlidingPanelHandler.expand();
            }
            slidingPanelContainer.setVisibility(View.GONE);
            slidingPanel.setVisibility(View.GONE);
        }

        // refreshCartView creates cartAdapter only when a CartManager exists.
        refreshCartView();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }


        // The undo bar lives in the activity layout, not in this fragment's view, so it is looked
        // up through mainActivity.
        cartUndoBarController = new CartUndoBarController(
                mainActivity.findViewById(R.id.undobar));

        AppDataManager.getInstance().getOfferController();

    }

    @Override
    public void onResume() {
        super.onResume();

        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {

            // Replaying the cart listeners makes the subtotal, item count and panel match any cart
            // change made while this screen was paused.
            cartManager.notifyListeners();
        }

        if (wasPanelOpen) {
            // Posted rather than run inline, so the panel reopens after onResume has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    SlidingPanelHandler.expandIfCollapsed();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        wasPanelOpen = SlidingPanelHandler.isExpanded();
    }

    /**
     * Hides any error so the spinner and the error never show together; hideProgress leaves the
     * error layout alone, so a later showError stays visible.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBarMessage.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressBarMessage.setVisibility(View.GONE);
    }

    private void showError(ErrorType errorType) {
        errorLayout.setError(errorType);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the homemade restaurant for the current locality, handling the result only when
     * observeNextResume emits rather than inside the API callback. On success the restaurant is
     * stored and registered, the order is marked non-gift and setupContent builds the menu; a
     * JSONException is only logged, leaving neither menu nor error shown. An INVALID_JSON error
     * shows the not-active message with the city name and sets locationInvalid; every other
     * failure shows the no-internet error.
     */
    private void fetchHomemadeRestaurantId() {
        showProgress();

        String locality = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality().getId();
        final ApiClient apiClient = ApiClient.create(mainActivity, new OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(final ApiCallResult result) {
                observeNextResume().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleApiResult(aVoid);
                    }

                    public void handleApiResult(Void aVoid) {
                        hideProgress();
                        if (result.isSuccess()) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getResponse().toString());

                                // getString throws JSONException when restaurant_id is absent,
                                // which lands in the catch below.
                                String restaurantId = jsonObject.getString("restaurant_id");
                                Restaurant restaurant = new Restaurant(restaurantId);

                                AppDataManager.getInstance().setRestaurant(restaurant);
                                ModelUtils.addRestaurant(mainActivity, restaurant, 1);
                                // getOrder must return an order here; the fetched restaurant
                                // always starts a non-gift order.
                                AppDataManager.getInstance().getOrder().setIsGiftOrder(false);

                                setupContent();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (result.error == ApiError.INVALID_JSON) {
                                String cityName = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocalityDisplayName();
                                locationInvalid = true;
                                errorLayout.showError(R.drawable.e_not_active,
                                        R.string.err_heading_oops,
                                        R.string.err_not_active,
                                        cityName,
                                        false,
                                        R.string.label_choose_another_location);
                            } else {
                                showError(ErrorType.NO_INTERNET);
                            }
                        }
                    }
                });

            }
        });

        apiClient.call(ApiType.GetHomemadeRestaurantId, locality);
    }

    /**
     * Returns null while nothing has been placed in menu_content_frame, which is how setupContent
     * decides whether to add the menu page.
     */
    @Override
    public Fragment getCurrentChildFragment() {
        return getChildFragmentManager().findFragmentById(R.id.menu_content_frame);
    }

    /**
     * Checks run in order: the base fragment first, then an open cart panel is collapsed, then an
     * active order group or an already discarded cart lets back proceed. For a non-empty cart, the
     * discard dialog appears only when the gift flag is explicitly false. Example: a 2-item cart
     * with the flag false consumes the press and opens the dialog, while a flag of true or null
     * returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }

        if (SlidingPanelHandler.collapseIfExpanded()) {
            return true;
        }

        if (AppDataManager.getInstance().getOrderGroup().isActive()
                || cartDiscarded) {
            return false;
        }

        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            Boolean isBooked = order.getIsGiftOrder();
            Cart cart = order.getCart();
            if (cart == null || cart.getItemCount() <= 0) {
                return false;
            } else {
                if (isBooked != null && !isBooked) {
                    showDiscardDialog();
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Empties the shared cart, then asks the API to release the booking keyed by the order's
     * timestamp, ignoring the response. Requires a CartManager to exist.
     */
    protected void releaseBooking(Order order) {
        AppDataManager.getInstance().getCartManager().reset();

        ApiClient apiClient = ApiClient.create(mainActivity, new OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiCallResult result) {

            }
        });
        apiClient.call(ApiType.PutBookingRelease, order.getTimeStamp());
    }


    /**
     * When an order exists, sends discard analytics, marks the cart discarded and releases the
     * booking for homemade orders. The session reset and timing-note clear at the end run even
     * when there is no order.
     */
    final void discardCart() {

        Order order = AppDataManager.getInstance().getOrder();

        if (order != null) {
            {
                HashMap<String, Object> props = new HashMap<>();
                // The amount is sent only when the order has a cart.
                if (order.getCart() != null) {
                    props.put("Amount", order.getCart().getTotal());
                }
                props.put("Restaurant Id", order.getRestaurantId());
                AnalyticsData analyticsData = new AnalyticsData("Discard Cart", props, AnalyticsTool.MIXPANEL);
                AnalyticsData kaleidoscopeAnalyticsEvent = new AnalyticsData("Discarded Cart", props, AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
                AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeAnalyticsEvent);
            }
            AppseeHelper.logEvent("Discard Cart Ok Click");
            cartDiscarded = true;

            if (order.isHomemade()) {
                releaseBooking(order);
            }
        }
        AppDataManager.getInstance().resetSession(mainActivity);
        AppDataManager.getInstance().clearTimingNote();
    }

    /**
     * DISCARD discards the cart, hides the panel, closes the dialog and repeats the back press; on
     * that second pass cartDiscarded makes this fragment's onBackPressed return false instead of
     * showing the dialog again. CANCEL only closes the dialog and logs the event.
     */
    private void showDiscardDialog() {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(getString(R.string.txt_discard));
        dialog.setPositiveButton("DISCARD", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardCart();
                slidingPanelContainer.setVisibility(View.GONE);
                slidingPanel.setVisibility(View.GONE);

                dialog.dismiss();
                mainActivity.onBackPressed();
            }
        });
        dialog.setNegativeButton("CANCEL", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                AppseeHelper.logEvent("Discard Cart Cancel Click");
            }
        });

        dialog.show();
    }

    /**
     * Swaps the child shown in menu_content_frame with no animation; when requested, the
     * back-stack entry is unnamed.
     */
    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.menu_content_frame, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();

    }

    /**
     * Sets the enter, exit, pop-enter and pop-exit animations for the given type before the
     * replace is added, since custom animations affect only operations added after
     * setCustomAnimations. FROM_BOTTOM, for example, slides in down on enter and out down on pop,
     * with none on exit or pop-enter. FADE_IN sets no pop animations, and any other or null type
     * falls back to the close transition.
     */
    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, BaseActivity.FragmentTransactionAnimationType animationType) {
        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left
                    , R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_down, 0
                    , 0, R.anim.slide_out_down);
        } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0
                    , 0, R.anim.slide_out_down);
        } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FROM_TOP) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_up);
        } else if (animationType == BaseActivity.FragmentTransactionAnimationType.FADE_IN) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        } else {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }

        fragmentTransaction.replace(R.id.menu_content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Sets the panel from the current cart: no order, no cart or zero items expand it, while a
     * cart with items shows and collapses it. With a CartManager it then adds the subtotal and
     * empty-cart listeners and re-adds the offer controller. It also builds the cart adapter with
     * quantity buttons and, outside the homemade flow, attaches the header, footer and adapter to
     * the list.
     */
    private void refreshCartView() {
        Integer count = 0;

        Order order = AppDataManager.getInstance().getOrder();
        if (order == null) {
            SlidingPanelHandler.expand();
        } else {
            Cart tempCart = order.getCart();
            if (tempCart == null) {
                SlidingPanelHandler.expand();
            } else {
                count = tempCart.getItemCount();
                if (count == null || count == 0) {
                    SlidingPanelHandler.expand();

                    if (tempCart.hasRemovedItems()) {
                        AppUtils.showToast(mainActivity, "Some items have been removed from your cart", false);
                    }
                } else {
                    slidingPanelContainer.setVisibility(View.VISIBLE);
                    slidingPanel.setVisibility(View.VISIBLE);
                    SlidingPanelHandler.collapse();
                }
            }
        }

        // The final local lets the anonymous listeners below use the manager.
        final CartManager cartManager = this.cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            cartManager.addUpdatedListener(subtotalListener = new CartManager.OnCartUpdatedListener() {
                @Override
                public void onCartUpdated(Cart cart, CartManager.CartOperationType type, OrderItem orderItem) {

                    // Example: a cart total of 249.5 gives subTotal the formatPrice text for
                    // 249.5f, and with 3 items totalItemsCount shows 3.
                    float totalInFloat = cart.getTotal().floatValue();
                    subTotal.setText(ModelUtils.formatPrice(totalInFloat));
                    updateTotalItemsCount(cart);
                }
            });

            OfferController offerController = AppDataManager.getInstance().getOfferController();
            if (offerController != null) {
                // Once for the cart, however many times a menu view was built
                cartManager.removeUpdatedListener(offerController);
                cartManager.addUpdatedListener(offerController);
            }

            cartManager.addEmptyListener(emptyListener = new CartManager.OnCartEmptyListener() {
                int cartCount;
                @Override
                public void onCartEmpty(Cart cart) {

                    // Events are ignored until the menu page reports menuLoaded; after that the
                    // same panel rule as at the top of refreshCartView applies.
                    if (menuPageFragment.menuLoaded) {
                        cartCount = cart.getItemCount();
                        if (cartCount == 0) {
                            SlidingPanelHandler.expand();

                            if (cart.hasRemovedItems()) {
                                AppUtils.showToast(mainActivity, "Some items have been removed from your cart", false);
                            }
                        } else {
                            slidingPanelContainer.setVisibility(View.VISIBLE);
                            slidingPanel.setVisibility(View.VISIBLE);
                            SlidingPanelHandler.collapse();
                        }
                    }
                }
            });

            cartAdapter = CartAdapter.create(mainActivity, cartManager, new CartAdapter.OnQuantityModifierClickListener() {
                @Override
                public void onItemAdded(OrderItem item) {
                    if (cartManager != null) {
                        // Every quantity change goes through updateItem and notifyListeners, which
                        // lets the subtotal listener redraw the totals.
                        item.setQuantity(item.getQuantity() + 1);
                        cartManager.updateItem(item);
                        cartManager.notifyListeners();
                    }
                }

                @Override
                public void onItemRemoved(OrderItem item, int xLeftMargin) {
                    int quantity = item.getQuantity();
                    // At quantity 1 the item is removed outright and the undo bar is shown at
                    // xLeftMargin; above 1 the quantity drops by one, so 3 becomes 2.
                    if (quantity == 1 && cartManager != null) {
                        cartManager.removeItem(item);
                        cartManager.notifyListeners();
                        cartUndoBarController.show(true, item, xLeftMargin);
                    } else if (cartManager != null) {
                        item.setQuantity(quantity - 1);
                        cartManager.updateItem(item);
                        cartManager.notifyListeners();
                    }

                }
            });
            RelativeLayout header = (RelativeLayout) mainActivity.getLayoutInflater().inflate(R.layout.cart_header_item, listViewItems, false);
            Button headerText = (Button) header.findViewById(R.id.tv_header_label);
            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingPanelHandler.collapseIfExpanded();
                }
            });
            // In the homemade flow the list is left without a header, footer or adapter.
            if (!fromHomemade) {
                listViewItems.addHeaderView(header);
                listViewItems.addFooterView(new View(mainActivity.getApplicationContext()));
                listViewItems.setAdapter(cartAdapter);
            }

            cartAdapter.setEditOrDeleteListener(new CartAdapter.OnEditOrDeleteButtonClick() {
                @Override
                public void onButtonClick(OrderItem item) {
                    // Only complete items open the customize screen; tapping edit on other items
                    // does nothing.
                    if (item.isComplete()) {
                        showCustomizeItem(item);
                    }
                }
            });
        }
    }

    public void showCustomizeItem(OrderItem orderItem) {
        CustomizeItemFragment.showCustomizeItem(orderItem, true, mainActivity);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.menuScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        // Each call clears any custom view before returning the same config object.
        actionBarConfig.setCustomView((View) null);
        return actionBarConfig;
    }

    private void updateTotalItemsCount(Cart cart){
        // Appending an empty string turns the count into text, so an empty cart shows 0.
        totalItemsCount.setText(cart.getItemCount() + "");
    }

    final LoginFragment createLoginFragment() {
        return LoginFragment.newInstance(mainActivity);
    }

    /**
     * Removes the adapter's cart listener, and removes the subtotal and empty-cart listeners from
     * the manager saved by refreshCartView, so the destroyed views stop receiving cart updates.
     * The offer controller stays registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataManager.getInstance().getOfferController();
        if (cartAdapter != null) {
            cartAdapter.removeCartListener();
        }
        if (cartManager != null) {
            // The next view adds its own subtotal and empty-cart listeners.
            cartManager.removeUpdatedListener(subtotalListener);
            cartManager.removeEmptyListener(emptyListener);
        }
    }
}
