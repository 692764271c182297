/*
 * Shows one restaurant's menu as swipeable category pages under a tab indicator, with a header for
 * open status, minimum order amount and delivery time, and separate loading, error and
 * search-result states. onCreateView binds the views and the pager, then onActivityCreated either
 * starts the menu loader or rebinds a restaurant this instance already holds. The loader's result
 * goes to handleRestaurantLoaded, which shows the error state, leaves the screen for an inactive
 * restaurant, or calls bindRestaurant. bindRestaurant updates the header, the order and the cart
 * listeners, then refreshMenus rebuilds the category list and the pager. Order, restaurant, menu
 * categories, cart and offer controller are all shared through the AppDataManager singleton.
 */
package com.dorveza.dravevan.menu;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantMenu;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.offers.InteractiveOfferFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferStatusListener;
import com.dorveza.dravevan.provider.MenuLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM;
import static com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT;

/**
 * As an offer status listener it is registered in onCreateView and removed again in onDestroyView,
 * so callbacks arrive only while a view exists.
 */
public class MenuPageFragment extends BaseFragment implements MenuNavigator, OfferStatusListener {

    /**
     * Main Menu Fragment
     * Creates subcategory fragments for the restaurant's menu categories
     */

    private static int loaderId = 2;
    /**
     * These view fields are filled by MenuPageFragment$$ViewInjector.inject and nulled by its
     * reset, so they are only usable between onCreateView and onDestroyView.
     */
    protected ViewPager viewPager;
    protected TextView restaurantMinAmount;
    protected TextView restaurantMinDeliveryTime;
    protected TextView dotTextView;
    protected LinearLayout actionBarLayout;
    protected ImageView timeIconImageView;
    protected TextView restaurantStatus;
    protected TextView offerStripTV;
    protected View menuSearch;
    protected ErrorRelativeLayout errorLayout;
    protected TextView messageText;
    protected TabPageIndicator indicator;
    protected ProgressBar progressBar;
    protected TextView actionViewText;
    protected RelativeLayout searchTabLayout;
    protected TextView searchItemName;
    /**
     * Holds the last loader result. It stays on the instance when the view is recreated, so
     * onActivityCreated can skip a reload unless it is null or expired.
     */
    Restaurant restaurant;
    Long menuLoadTime;
    /**
     * Pages in display order: an optional search page, then offers, recommendations, and the
     * restaurant's menu categories. rebuildCategories clears it and refills it in place.
     */
    List<MenuCategory> categories = new ArrayList<>();
    private CategoriesPagerAdapter categoriesAdapter;
    private String searchQuery;
    /**
     * Starts as the ids passed to newInstance, and showSearchResults later replaces it with only
     * the ids that match stored items.
     */
    private ArrayList<String> searchItems;
    private boolean fromHomemade = false;
    private View rootView;
    /**
     * Set at construction and set again in onCreateLoader, so the failure event's time_taken
     * covers only the latest load attempt.
     */
    Long loadStartTime = AppUtils.getServerTimeMillis();
    /**
     * Becomes true once the user taps View Menu, which turns search-only mode off for good on this
     * instance.
     */
    private boolean menuViewRequested = false;
    Boolean menuLoaded = false;
	private LoginFragment.OnSignInListener signInListener;

	/**
	 * Brings back the loading state and restarts the loader, so a fresh load runs even if an
	 * earlier loader with this id still exists.
	 */
	public void retryFetchingMenus() {
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        restartMenuLoader();
    }

    /**
     * Runs a MenuLoader for the order's restaurant. Its result is handled on the main thread by
     * handleRestaurantLoaded.
     */
    private LoaderManager.LoaderCallbacks<Restaurant> loaderCallbacks = new LoaderManager.LoaderCallbacks<Restaurant>() {

        public android.support.v4.content.Loader<Restaurant> onCreateLoader(int id, Bundle args) {
            // With an active order, a stale menu is dropped first: only this restaurant's menu in
            // the session while an order group is active, otherwise every menu DAO cache.
            Order order = AppDataManager.getInstance().getOrder();
            if (order != null) {
                if (AppDataManager.getInstance().getOrderGroup().isActive()) {
                    DatabaseManager.getInstance().getSession().clearMenu(order.getRestaurantId(), context);
                } else {
                    RestaurantMenu.clearAllDaoCaches(DatabaseManager.getInstance());
                }
            }
            showLoadingState();
            loadStartTime = AppUtils.getServerTimeMillis();
            // The loader is keyed by the order's restaurant id and the device's Android id, and it
            // reads the order again here rather than reusing the local variable.
            return new MenuLoader(mainActivity, AppDataManager.getInstance().getOrder()
                    .getRestaurantId(), AppUtils.getAndroidId(mainActivity));
        }

        public void onLoadFinished(android.support.v4.content.Loader<Restaurant> loader, Restaurant restaurant) {
            handleRestaurantLoaded(loader, restaurant);
        }

        public void onLoaderReset(android.support.v4.content.Loader<Restaurant> arg0) {
        }
    };

    public void onBackActionViewClick() {
        getActivity().onBackPressed();
    }

    public void onMenuSearchClick() {
        AnalyticsData menuSearchClickEvent = new AnalyticsData(
                "Menu Search OnClick", AnalyticsTool.MIXPANEL);

        AnalyticsData searchedMenuEvent = new AnalyticsData(
                "Searched Menu", AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(mainActivity, menuSearchClickEvent);
        AnalyticsHelper.dispatchEvent(mainActivity, searchedMenuEvent);

        ((MainActivity) getActivity()).showFragment(new MenuSearchFragment(),
                FROM_BOTTOM);
    }

    /**
     * Setting the flag first makes isSearchOnly false, so refreshMenus adds the special and menu
     * categories after the search page. onFinish then moves the pager off the search page.
     */
    public void onViewMenuClick() {
        menuViewRequested = true;
        refreshMenus();
        onFinish();
    }

    public MenuPageFragment() {
    }

    /**
     * Passes the options as arguments so they survive recreation, and onCreate reads them back
     * under the same three keys.
     */
    public static MenuPageFragment newInstance(boolean fromHomemade, String searchQuery, ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putString("search_query", searchQuery);
        args.putStringArrayList("search_items", items);
        args.putBoolean("FROM_HOMEMADE", fromHomemade);
        MenuPageFragment f = new MenuPageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the defaults stay in place: not homemade, no search query, no search
        // items.
        if (args != null) {
            fromHomemade = args.getBoolean("FROM_HOMEMADE");
            searchQuery = args.getString("search_query");
            searchItems = args.getStringArrayList("search_items");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new instance has no restaurant yet, so the first call always loads. A later call with
        // a restaurant that has not expired rebinds the views without a network round trip.
        if (this.restaurant == null || this.restaurant.isExpired()) {
            initMenuLoader();
        } else {
            if (restaurant.getSchedulingDays() == 0) {
                menuSearch.setVisibility(View.VISIBLE);
            } else {
                menuSearch.setVisibility(View.GONE);
            }
            setHeaderVisibility(View.VISIBLE);
            showRestaurant(this.restaurant);
            viewPager.setVisibility(View.VISIBLE);
            if (categories.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                // Posting delays the indicator refresh until the message queue reaches it, after
                // the current setup has finished.
                indicator.post(new Runnable() {
                    public void run() {
                        indicator.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_menu_page, container, false);

        // Binding must come before any view field is used. Every line below depends on it.
        ButterKnife.inject(this, rootView);
        // NO_INTERNET is the default error shown when a load fails; showNoResults switches it to
        // NO_RESULTS.
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
        setupViewPager();

        Order order = AppDataManager.getInstance().getOrder();

        if (order != null && order.getRestaurantName() != null) {
            actionViewText.setText(order.getRestaurantName());
        }

        if (fromHomemade) {
            actionBarLayout.setVisibility(View.GONE);
        }

        // Registers for offer changes; onDestroyView removes the registration through the same
        // controller.
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            offerController.addStatusListener(this);
            handleOffer(offerController.getAppliedOffer());
        }
        return rootView;
    }

    /**
     * Replaces everything but the error layout with a no-results message, hiding the header as
     * well.
     */
    public void showNoResults() {
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        menuSearch.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        setHeaderVisibility(View.GONE);
    }

    /**
     * Sets the five header views together. bindRestaurant later refines them one by one.
     */
    private void setHeaderVisibility(int visibility) {
        restaurantStatus.setVisibility(visibility);
        dotTextView.setVisibility(visibility);
        timeIconImageView.setVisibility(visibility);
        restaurantMinDeliveryTime.setVisibility(visibility);
        restaurantMinAmount.setVisibility(visibility);
    }

    /**
     * Both loader methods use the shared static id 2. initLoader reuses a loader that still
     * exists, while restartLoader always starts a new load.
     */
    private void initMenuLoader() {
        getLoaderManager().initLoader(loaderId, null, loaderCallbacks);
    }

    private void restartMenuLoader() {
        getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
    }

    /**
     * Fills the header, then publishes the restaurant to AppDataManager, copies its fields into
     * the order and rebuilds the pages. The dataFromApi flag does not change the steps taken here.
     */
    public void bindRestaurant(Restaurant restaurant, boolean dataFromApi) {
        Resources res = getResources();
        this.actionViewText.setText(restaurant.getName());
        if (!restaurant.isOpen()) {
            // restaurant closed
            restaurantStatus.setText(R.string.txt_closed);
            restaurantStatus.setVisibility(View.VISIBLE);

            this.dotTextView.setVisibility(View.GONE);
            timeIconImageView.setVisibility(View.GONE);
            restaurantMinDeliveryTime.setVisibility(View.GONE);
            restaurantMinAmount.setVisibility(View.GONE);
        } else { // restaurant open
            restaurantStatus.setVisibility(View.GONE);
            // The minimum amount is shown only when the restaurant has one. It is run through
            // computeMinDeliveryAmount and formatAmount and then placed into the label_min format
            // string.
            if (restaurant.getMinDeliveryAmount() != null) {
                restaurantMinAmount.setText(String.format(res.getString(R.string.label_min),
                        ModelUtils.formatAmount(restaurant.computeMinDeliveryAmount(restaurant
                                .getMinDeliveryAmount()))));
                restaurantMinAmount.setVisibility(View.VISIBLE);
            } else {
                restaurantMinAmount.setVisibility(View.GONE);
            }
            if (restaurant.getDeliveryTime() != null) {
                restaurantMinDeliveryTime
                        .setText(restaurant.getDeliveryTimeText());
                // The dot copies the amount's visibility, so it appears only when both amount and
                // time are shown. For example, if the minimum amount is null the amount is GONE,
                // so the dot is GONE even though the delivery time shows.
                this.dotTextView
                        .setVisibility(this.restaurantMinAmount.getVisibility());

                timeIconImageView.setVisibility(View.VISIBLE);
                restaurantMinDeliveryTime.setVisibility(View.VISIBLE);
            } else {
                // hiding delivery time
                this.dotTextView.setVisibility(View.GONE);

                timeIconImageView.setVisibility(View.GONE);
                restaurantMinDeliveryTime.setVisibility(View.GONE);
            }
            // This reads the field, not the parameter, so it relies on this.restaurant having been
            // set first, as handleRestaurantLoaded does. A positive scheduling days count hides
            // the whole header, overriding the settings above.
            if (this.restaurant.getSchedulingDays() > 0) {
                setHeaderVisibility(View.GONE);
            }
        }

        progressBar.setVisibility(View.GONE);
        AppDataManager.getInstance().setRestaurant(restaurant);
        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            // Listeners are told once here after the restaurant is published, and again at the end
            // after the order has taken the restaurant's fields and payment mode.
            cartManager.notifyListeners();
            if (cartManager.isEmpty()) {
                SlidingPanelHandler.expand();
            }
        }

        // Filtering the search ids must happen before refreshMenus, so the search page is built
        // from the filtered list.
        showSearchResults();
        refreshMenus();
        menuLoaded = true;
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            // Card becomes the order's payment mode whenever the restaurant supports it, replacing
            // any mode already set.
            Order.copyRestaurantFields(order, restaurant);
            // by default set the order payment mode to Card if the restaurant supports
            if (restaurant.supportsPaymentMode(Order.PaymentMode.CARD)) {
                order.setPaymentMode(Order.PaymentMode.CARD);
            }
        }
        if (cartManager != null) {
            cartManager.notifyListeners();
        }
    }

    public void showRestaurant(Restaurant restaurant) {
        bindRestaurant(restaurant, false);
    }

    /**
     * Hides the pager and tabs so that no stale pages show while the loader runs.
     */
    public void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        SlidingPanelHandler.expand();
    }

    @Override
    public void onResume() {
        super.onResume();
        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            cartManager.notifyListeners();
        }
        Order order = AppDataManager.getInstance().getOrder();
        // Sets card payment again on every resume, but only when the restaurant in AppDataManager
        // supports card.
        if (order != null && AppDataManager.getInstance().getRestaurant() != null && AppDataManager.getInstance().getRestaurant().supportsPaymentMode(Order.PaymentMode.CARD)) {
            order.setPaymentMode(Order.PaymentMode.CARD);
        }
    }

    public void setupViewPager() {
        // The adapter is created once per instance and reused when the view is recreated; only the
        // pager and indicator are rebound.
        if (categoriesAdapter == null) {
            categoriesAdapter = new CategoriesPagerAdapter(getChildFragmentManager(), mainActivity, MenuPageFragment.this, categories);
        }
        viewPager.setAdapter(categoriesAdapter);
        indicator.setViewPager(viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // The listener is set on the indicator, not on the pager, because the indicator forwards
        // the pager's page events to it.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // position indexes categories, so the check depends on the adapter's pages matching
            // that list. Only the recommendations page sends analytics.
            public void onPageSelected(int position) {
                if (categories.get(position).getDisplayMode() == MenuCategory.DisplayMode.RECOMMENDATIONS) {
                    AnalyticsData recommendTabAccessedMixpanel = new AnalyticsData(
                            "Recommended Tab Accessed", AnalyticsTool.MIXPANEL);

                    AnalyticsData recommendNumItemEvent = new AnalyticsData(
                            "Loaded Recommended Items Page", AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.dispatchEvent(mainActivity, recommendTabAccessedMixpanel);

                    AnalyticsHelper.dispatchEvent(mainActivity, recommendNumItemEvent);

                    AppseeHelper.logEvent("Recommended Tab Accessed");
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void refreshMenus() {
        // Needs a restaurant in AppDataManager. It does nothing until that restaurant has a loaded
        // menu.
        if (AppDataManager.getInstance().getRestaurant().hasLoadedMenu()) {
            rebuildCategories();
            updateViewPager();
            updateSearchVisibility(isSearchOnly());
        }
    }

    private void rebuildCategories() {
        categories.clear();
        // The count is reset before the rebuild because onFinish later uses it as a page index.
        MenuCategory.instanceCount = 0;

        // Example: with three search ids and View Menu not yet tapped, the list is just the search
        // page. After the tap it is the search page, Offers (if there are offers and no active
        // order group), Recommendations (if any), and then the menu categories.
        if (hasSearchItems()) {
            addSearchCategory();
        }

        if (!isSearchOnly()) {
            addSpecialCategories();
            addMenuCategories();
        }
    }

    private void addMenuCategories() {
        storeCurrentRestaurant();
        // Stores the restaurant's categories in AppDataManager first, so updateViewPager's dish
        // lookup sees the same list.
        categories.addAll(AppDataManager.getInstance().getMenuCategories());
    }

    public void updateViewPager() {
        categoriesAdapter.notifyDataSetChanged();
        viewPager.setVisibility(View.VISIBLE);
        // A single page needs no tabs, so the indicator hides at one page or fewer.
        indicator.setVisibility(categoriesAdapter.getCount() <= 1 ? View.GONE
                : View.VISIBLE);
        indicator.notifyDataSetChanged();
        DishNavigator dishNavigator = AppDataManager.getInstance().getDishNavigator();

        // This jumps to a dish's category only when the navigator's restaurant id matches the
        // current restaurant id.
        if (dishNavigator != null && dishNavigator.restaurantId.equalsIgnoreCase
                (AppDataManager.getInstance().getRestaurant().getId())) {
            // The navigator's index is into the plain menu categories, while pages also include
            // search and special pages, so it is mapped through indexOf. Example: with Offers and
            // Recommendations present, menu index 3 becomes page 5. Any miss gives -1 and no tab
            // is selected.
            List<MenuCategory> menuCategories = AppDataManager.getInstance().getMenuCategories();
            int index = dishNavigator.findItemIndex(menuCategories);
            if (index >= 0) {
                index = categories.indexOf(menuCategories.get(index));
            }
            if (index >= 0) {
                indicator.onPageSelected(index);
            }
        }
    }

    public void storeCurrentRestaurant() {
        // Does nothing when AppDataManager has no restaurant, leaving the stored categories as
        // they are.
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
        if (restaurant != null) {
            AppDataManager.getInstance().setMenuCategories(restaurant.getMenuCategories());
        }
    }

    public void passOrderToParent() {
        // The cast requires the parent fragment to be a MenuParentFragment; any other parent
        // throws.
        MenuParentFragment parent = (MenuParentFragment) getParentFragment();
        parent.releaseBooking(AppDataManager.getInstance().getOrder());
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onFinish() {
        // Moves to the page at MenuCategory.instanceCount, but only if the adapter has more pages
        // than that, so the index always stays in range.
        if (viewPager != null && categoriesAdapter != null && categoriesAdapter.getCount() > MenuCategory.instanceCount) {
            viewPager.setCurrentItem(MenuCategory.instanceCount);
        }
    }

    public void setHeaderBackground(int resId){
        actionBarLayout.setBackgroundResource(resId);
    }

    private void addSpecialCategories() {
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
        if (restaurant.hasOffers() && !AppDataManager.getInstance().getOrderGroup().isActive()) {
            MenuCategory offersCategory = new MenuCategory(getString(R.string.title_offers), MenuCategory.DisplayMode.OFFERS);
            categories.add(offersCategory);
        }
        if (restaurant.hasRecommendations()) {
            MenuCategory recommendationsCategory = new MenuCategory(getString(R.string.title_recommendations), MenuCategory.DisplayMode.RECOMMENDATIONS);
            categories.add(recommendationsCategory);
        }
    }

    private void showSearchResults() {
        // Runs only when both query and ids were given. Ids with no stored item drop out, so five
        // ids with three matches and the query pizza show 3 Results for 'pizza'.
        if (searchQuery != null && searchItems != null) {
            List<Item> items = DatabaseManager.getInstance().getItemDao().getItemsByIds(searchItems);
            searchItems = new ArrayList<String>();
            for (Item item : items) {
                searchItems.add(item.getItemId());
            }
            searchItemName.setText(searchItems.size() + " Results for '" + searchQuery + "'");
        }
    }

    private void addSearchCategory() {
        MenuCategory searchCategory = new MenuCategory("Search Results", MenuCategory.DisplayMode.SEARCH_RESULTS, searchItems);
        categories.add(searchCategory);
    }

    /**
     * This runs after updateViewPager, so its indicator setting replaces the one-page rule set
     * there.
     */
    private void updateSearchVisibility(boolean showSearchResultsOnly) {
        searchTabLayout.setVisibility(showSearchResultsOnly ? View.VISIBLE : View.GONE);
        indicator.setVisibility(showSearchResultsOnly ? View.GONE : View.VISIBLE);
        // Menu search stays hidden in search-only mode and whenever scheduling days are set.
        menuSearch.setVisibility(showSearchResultsOnly || this.restaurant.getSchedulingDays() > 0 ? View.GONE : View.VISIBLE);
    }

    private boolean hasSearchItems() {
        // An empty list counts the same as no search, so no search page is added.
        return searchItems != null && searchItems.size() > 0;
    }

    private boolean isSearchOnly() {
        return hasSearchItems() && !menuViewRequested;
    }

    private void handleOffer(Offer offer) {
    }

    @Override
    public void onOfferSelected(Offer offer) {
        // An item offer lets the user pick its items and reward on its own screen.
        mainActivity.showFragment(new InteractiveOfferFragment(offer, getActivity()), FROM_RIGHT);
    }

    @Override
    public void onClose() {
        showLoginFragment();
    }

    private void showLoginFragment() {
        // Once sign-in succeeds the back stack is popped, which removes the login screen and
        // returns here.
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                mainActivity.getSupportFragmentManager().popBackStack();
            }
        };

        LoginFragment fragment = new LoginFragment();
        fragment.setOnSignInListener(signInListener);
        mainActivity.showFragment(fragment, FROM_BOTTOM, false);
    }

    @Override
    public void onOfferUpdated(Offer offer) {
        handleOffer(offer);
    }

    public void onStatusRefreshed() {
        handleOffer(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        // Balances the addStatusListener call in onCreateView, so a destroyed view gets no more
        // offer callbacks.
        if (offerController != null) {
            offerController.removeStatusListener(this);
        }
    }

    private void handleRestaurantLoaded(Loader<Restaurant> loader, Restaurant restaurant) {
        // The field is set before any branch, so bindRestaurant and updateSearchVisibility read
        // this result through this.restaurant.
        this.restaurant = restaurant;
        // A null result and a restaurant without a loaded menu both count as a failure. The
        // failure event takes the id from the order when there is no restaurant.
        if (this.restaurant == null || !this.restaurant.hasLoadedMenu()) {
            LogHelper.debug("MenuLoader", "restaurant null or doesn't contain menu");
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            menuSearch.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            setHeaderVisibility(View.GONE);
            AppseeHelper.logEvent("Menu Loading Failed");
            Order order = AppDataManager.getInstance().getOrder();
            String restaurantId = this.restaurant != null ? this.restaurant.getId() : order.getRestaurantId();
            HashMap<String, Object> data = new HashMap<>();
            // Elapsed server time since onCreateLoader. For example, a start of 1000 and a now of
            // 3500 record 2500.
            menuLoadTime = AppUtils.getServerTimeMillis() - loadStartTime;
            data.put("time_taken", menuLoadTime);
            data.put("restaurant_id", restaurantId);
            AnalyticsData failedToLoadMenuEvent = new AnalyticsData("failed_to_load_menu", data, AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, failedToLoadMenuEvent);
        } else if (this.restaurant != null && this.restaurant.getStatus() == Restaurant.ActiveStatus.INACTIVE) {
            LogHelper.debug("MenuLoader", "restaurant inactive");
            // The Handler is built on the main thread where the loader result arrives, so the
            // toast, session reset, cart clear and back navigation run there, 100 ms after this
            // callback returns.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppUtils.showToast(mainActivity, mainActivity.getResources()
                            .getString(R.string.restaurant_inactive_toast_message), true);
                    AppDataManager.getInstance().resetSession(mainActivity);
                    if (AppDataManager.getInstance().getCartManager() != null) {
                        AppDataManager.getInstance().getCartManager().clearCart();
                    }
                    mainActivity.onBackPressed();
                }
            }, 100);
        } else {
            LogHelper.debug("MenuLoader", "restaurant valid");
            // Valid restaurant load Menu
            AppseeHelper.logEvent("Browse Menu");
            AnalyticsData browseMenuMixpanel = new AnalyticsData(
                    "Browse Menu", AnalyticsTool.MIXPANEL);

            AnalyticsData browseMenuKaleidoscope = new AnalyticsData(
                    "Searched Menu", AnalyticsTool.KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(mainActivity, browseMenuMixpanel);
            AnalyticsHelper.dispatchEvent(mainActivity, browseMenuKaleidoscope);
            errorLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            if (this.restaurant.getSchedulingDays() == 0) {
                menuSearch.setVisibility(View.VISIBLE);
            } else {
                menuSearch.setVisibility(View.GONE);
            }
            setHeaderVisibility(View.VISIBLE);
            bindRestaurant(this.restaurant, true);
        }
        // Every branch destroys the loader, so a later initLoader starts a new load instead of
        // handing back this result.
        getLoaderManager().destroyLoader(loader.getId());
    }
}
