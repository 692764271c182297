/*
 * Shows a paged list of dishes for the current locality inside a parent TabsFragment. onCreateView
 * builds and binds the layout once and keeps the root in CurrentState so later calls reuse it.
 * Scrolling near the end calls loadDishes, which restarts loader 5; onCreateLoader builds a
 * DishLoader from the locality and pagination token. handleLoaderResult passes the response to
 * showDishes, which either appends items to the list shared with the adapter or picks an error
 * screen. onResume recomputes the cache expiry, and refreshIfStale reloads from page 0 once server
 * time passes it.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.DishPaginationResponse;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.quickreturn.QuickReturnFunctionalityWithListView;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for Dish Results
 */
@SuppressLint("InflateParams")
public class DishFragment extends BaseFragment implements LoaderCallbacks<DishPaginationResponse>, ActionBarProvider {
    /**
     * Holds the view root, locality and paging progress across view recreation; hasMore and
     * pendingRender start true so the first scroll may load and the first resume with a cached
     * response renders it.
     */
    static class CurrentState {
        final DishFragment owner;
        Locality locality;

        CurrentState(DishFragment fragment) {
            owner = fragment;
            hasMore = true;
            pendingRender = true;
        }

        View rootView;
        /**
         * Expiry of the loaded data, compared in refreshIfStale with
         * AppUtils.getServerTimeSeconds; it stays zero until a token's validUntil is stored, so a
         * fresh state counts as expired whenever server time is positive.
         */
        long cacheTimestamp;
        /**
         * Taken from the response's active count; zero makes loadDishes start a new
         * PaginationToken.
         */
        int page;
        boolean hasMore;
        boolean pendingRender;
    }

    CurrentState state = new CurrentState(this);


    protected QuickReturnListView dishesListView;
    protected CustomProgressBar progressBar;
    protected TextView messageTextView;
    protected Button retryButton;
    protected ErrorRelativeLayout errorLayout;

    private DishListViewAdapter adapter;
    /**
     * Passed to each DishListViewAdapter this fragment creates; showDishes appends every page here
     * and refreshIfStale clears it before a full reload.
     */
    private List<Dish> dishes = new ArrayList<Dish>();
    private DishPaginationResponse paginationResponse;
    private PaginationToken paginationToken = new PaginationToken();
    private View.OnClickListener retryClickListener;
    private View.OnClickListener chooseLocationClickListener;
    /**
     * Set by refreshIfStale; with a nonzero cacheTimestamp it makes onCreateLoader pass true to
     * DishLoader and makes handleLoaderResult notify the parent of the reload.
     */
    private boolean dataExpired;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private View actionItemsView;
    private TabsFragment tabsFragment;
    protected View stickyView;

    QuickReturnFunctionalityWithListView quickReturn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation. An existing root is detached from its old
        // parent, because adding a view that still has a parent throws; all setup below is then
        // skipped.
        if (state.rootView != null) {
            ViewParent parent = state.rootView.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(state.rootView);
        } else {
            state.rootView = inflater.inflate(R.layout.fragment_dishes, container, false);
            ButterKnife.inject(this, state.rootView);

            state.locality = new Locality();

            // Inflated without a parent, which is why the class suppresses the InflateParams lint.
            View headerView = inflater.inflate(R.layout.all_restaurant_list_header, null);
            dishesListView.addHeaderView(headerView);

            dishesListView.setOnScrollListener(new DishEndlessScrollListener() {

                private int lastScrollY = 0;

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (state.hasMore) {
                        loadDishes();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    // currentScrollY ignores its argument and reads the list's computed scroll, so
                    // the list receives both the new and the previous offset.
                    final int scrollY = currentScrollY(lastScrollY);
                    dishesListView.onListScrolled(scrollY, lastScrollY);

                    lastScrollY = scrollY;
                }


                private int currentScrollY(int lastY) {
                    return dishesListView.getComputedScrollY();
                }

            });

            // Casts the parent to TabsFragment, so this fragment only works nested in one; the
            // parent's sticky view and offset configure the quick-return header.
            tabsFragment = (TabsFragment) getParentFragment();
            stickyView = tabsFragment.getStickyView();

            quickReturn = new QuickReturnFunctionalityWithListView(dishesListView, stickyView);

            quickReturn.setStickyOffset(tabsFragment.getStickyOffset());

            state.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();

            // Runs only on first creation, so the retry and choose-location listeners exist before
            // showMessage assigns them to the retry button.
            setupActionItems();
            createListeners();
            GenericPopupManager.getInstance().showPopup("dish_page");
        }
        return state.rootView;
    }

    private void createListeners() {
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDishes();
            }
        };

        chooseLocationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshParentTabs();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.unlockDrawer();
        quickReturn.resume();
        // Refreshes the expiry from the cached token before the staleness check, so a response
        // that is still valid is reused rather than reloaded.
        if (paginationResponse != null && paginationResponse.getToken() != null)
            state.cacheTimestamp = paginationResponse.getToken().getValidUntil();
        refreshIfStale();
    }

    public void refreshDishes() {
        showMessage(MessageModes.MODE_FETCHING_DISHES, getResources().getString(R.string.fetching_dishes));
        loadDishes();
    }

    public void refreshIfStale() {
        // Does nothing unless resumed. Example: with cacheTimestamp 1000 and server time 1001, the
        // data is expired; if the locality is resolved, paging resets to page 0 and reloads.
        // Otherwise a cached response not yet rendered is shown once.
        if (isResumed()) {
            this.dataExpired = AppUtils.getServerTimeSeconds() > state.cacheTimestamp;
            LocalityManager localityManager = AppDataManager.getInstance().getLocalityManager(getActivity());
            if (dataExpired && !localityManager.getLocality().isUnresolved()) {
                state.page = 0;
                state.hasMore = true;
                dishes.clear();
                showMessage(MessageModes.MODE_FETCHING_DISHES, getResources().getString(R.string.fetching_dishes));
                // A new adapter over the cleared list resets the footer state along with the rows.
                adapter = new DishListViewAdapter(mainActivity, R.layout.row_dishes, dishes, this);
                dishesListView.setAdapter(adapter);
                loadDishes();
            } else if (paginationResponse != null && paginationResponse.getToken() != null && !localityManager.getLocality().isUnresolved() && state.pendingRender) {
                showDishes();
                state.pendingRender = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mainActivity.lockDrawer();
    }

    @Override
    public void onDestroyView() {
        // The reported Count comes from adapter.getCount, which adds the footer row, so it is one
        // more than DishBaseAdapter's own count.
        if (adapter != null && adapter.getCount() > 0) {
            Map<String, Object> data = new HashMap<String, Object>();
            String placeName = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocalityName();
            data.put("Count", adapter.getCount());
            data.put("Locality Id", placeName);
            data.put("Dish Position", adapter.getMaxPositionSeen());
            AnalyticsHelper.AnalyticsData d = new AnalyticsHelper.AnalyticsData("Dishes Browsed", data, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.dispatchEvent(mainActivity, d);
            // The same map is reused, so the second event carries Count, Locality Id and Dish
            // Position as well as type.
            data.put("type", "dishes");
            AnalyticsHelper.AnalyticsData d2 = new AnalyticsHelper.AnalyticsData("scrolled", data, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, d2);
        }
        quickReturn.release();
        super.onDestroyView();
    }

    @Override
    public Loader<DishPaginationResponse> onCreateLoader(int id, Bundle args) {
        state.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();
        // The last argument is true only when a cache time was recorded and refreshIfStale marked
        // the data expired, so the very first load passes false.
        return new DishLoader(mainActivity, state.locality, paginationToken, (state.cacheTimestamp != 0 && dataExpired) ? true : false);
    }

    @Override
    public void onLoadFinished(Loader<DishPaginationResponse> loader,
                               DishPaginationResponse paginationResponse) {
        handleLoaderResult(loader, paginationResponse);
    }

    public void handleLoaderResult(Loader<DishPaginationResponse> loader,
                                   DishPaginationResponse paginationResponse) {
        // A result is applied only if the loader's locality still matches the current one, so a
        // response for a locality the user has left is dropped. The notify and the loader teardown
        // below run either way.
        if (loader instanceof DishLoader) {
            Locality locality = AppDataManager.getInstance().getLocalityManager(mainActivity).getLocality();
            DishLoader dishLoader = (DishLoader) loader;
            if (dishLoader.getLocality().isSameLocation(locality)) {
                if (paginationResponse != null) {
                    TabsFragment parentFragment = (TabsFragment) getParentFragment();
                    // A reload of expired data is reported to the parent once; clearing
                    // dataExpired keeps later pages from repeating it.
                    if (state.cacheTimestamp != 0 && dataExpired) {
                        dataExpired = false;
                        parentFragment.onDishesReloaded();
                    }
                    this.paginationResponse = paginationResponse;
                    showDishes();
                    state.pendingRender = false;
                } else if (dishes.size() > 0) {
                    adapter.showErrorState(true, getString(R.string.err_fetching_dishes));
                } else {
                    showMessage(MessageModes.MODE_UNABLE_TO_FETCH_DISHES, null);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Id 5 is the same id loadDishes restarts.
        getLoaderManager().destroyLoader(5);
    }

    @Override
    public void onLoaderReset(Loader<DishPaginationResponse> loader) {
    }

    public void loadDishes() {
        // Page 0 starts a new token carrying the network type as a string and the current hasMore
        // flag; later pages reuse the token that showDishes stored.
        if (state.page == 0) {
            paginationToken = new PaginationToken(0, Integer.toString(AppUtils.getNetworkType(mainActivity)), state.hasMore, 0);
        }
        // Puts the adapter footer into its fetching state, so an adapter must already exist when
        // this is called.
        adapter.createLoginFragment();
        // restartLoader drops any running load with id 5, and onCreateLoader supplies the new
        // DishLoader.
        getLoaderManager().restartLoader(5, null, this);
    }

    public void refreshParentTabs() {
        if (tabsFragment != null) {
            tabsFragment.chooseLocation();
        }
    }

    public boolean hasMorePages() {
        return state.hasMore;
    }


    @Override
    public String getScreenName() {
        return null;
    }

    enum MessageModes {
        MODE_FETCHING_DISHES,
        MODE_UNABLE_TO_FETCH_DISHES,
        MODE_NO_DISHES,
        MODE_CURRENTLY_NOT_ACTIVE,
        MODE_HIDE_ERROR_MESSAGE_VIEW,
        MODE_HIDE_ALL
    }

    public void showMessage(MessageModes modes, String data) {
        switch (modes) {
            case MODE_FETCHING_DISHES:
                messageTextView.setText(R.string.fetching_dishes);
                setViewsVisible(progressBar, messageTextView);
                break;

            case MODE_UNABLE_TO_FETCH_DISHES:
                // The same button retries here but chooses another location in
                // MODE_CURRENTLY_NOT_ACTIVE, so its listener is reassigned in each mode.
                retryButton.setOnClickListener(retryClickListener);
                // A server message is shown as given; a null one, as from a failed load, falls
                // back to the stock no-internet error.
                if (data != null) {
                    errorLayout.showError(R.drawable.e_internet, R.string.err_heading_oh_snap, R.string.label_placeholder, data, false, R.string.label_retry);
                } else {
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                }
                setViewsVisible(errorLayout);
                break;

            case MODE_NO_DISHES:
                errorLayout.showError(R.drawable.e_nomatches, R.string.err_heading_oh_no, R.string.label_placeholder, data, false, 0);
                setViewsVisible(errorLayout);
                break;

            case MODE_CURRENTLY_NOT_ACTIVE:
                String localityName = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocalityDisplayName();
                retryButton.setOnClickListener(chooseLocationClickListener);
                errorLayout.showError(R.drawable.e_not_active, R.string.err_heading_oops, R.string.err_not_active, localityName, false, R.string.label_choose_another_location);
                setViewsVisible(errorLayout);
                break;

            case MODE_HIDE_ERROR_MESSAGE_VIEW:
                setViewsVisible(dishesListView, stickyView);
                // Runs after the list is made visible so the quick-return header can adjust to it.
                quickReturn.refresh();
                break;

            case MODE_HIDE_ALL:
                // Sets visibility directly instead of through setViewsVisible, so the progress bar
                // and message keep their current state, and the action items are hidden too.
                dishesListView.setVisibility(View.GONE);
                stickyView.setVisibility(View.GONE);
                actionItemsView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;

        }
    }

    public void setViewsVisible(View... views) {
        // Views match by id. Example: passing progressBar and messageTextView shows those two and
        // hides errorLayout and the list; passing null hides all four.
        List<Integer> visible = new ArrayList<Integer>();
        if (views != null) {
            for (View view : views) {
                visible.add(view.getId());
            }
        }
        List<View> allViews = new ArrayList<View>();
        allViews.add(progressBar);
        allViews.add(messageTextView);
        allViews.add(errorLayout);
        allViews.add(dishesListView);
        for (View view : allViews) {
            if (visible.contains(view.getId()))
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    private void showDishes() {
        // This local list of new items shadows the field that accumulates every page.
        final List<Dish> dishes = paginationResponse.getItems();
        // Created here when no adapter exists yet, as on the first render after onCreateView.
        if (this.adapter == null) {
            this.adapter = new DishListViewAdapter(mainActivity, R.layout.row_dishes, this.dishes, DishFragment.this);
            dishesListView.setAdapter(adapter);
        }
        if (dishes != null && dishes.size() > 0) {
            showMessage(MessageModes.MODE_HIDE_ERROR_MESSAGE_VIEW, null);
            // Paging state and expiry change only on a non-empty page; an empty page leaves them
            // as they were.
            state.hasMore = paginationResponse.getToken().isMore();
            state.page = paginationResponse.getActiveCount();
            this.paginationToken = paginationResponse.getToken();
            state.cacheTimestamp = paginationResponse.getToken().getValidUntil();
            this.dishes.addAll(dishes);
        } else {
            String errorMessage = paginationResponse.getMessage();
            if (errorMessage == null) {
                errorMessage = mainActivity.getResources().getString(R.string.err_fetching_dishes);
            }
            StatusCode statusCode = paginationResponse.getStatusCode();
            // If rows are already shown, the error goes in the footer. Otherwise the status code
            // chooses among the inactive-locality, no-dishes and generic error screens.
            if (this.dishes.size() > 0) {
                adapter.showErrorState(true, errorMessage);
            } else if (statusCode == StatusCode.INACTIVE_LOCALITY) {
                showMessage(MessageModes.MODE_CURRENTLY_NOT_ACTIVE, null);
            } else if (statusCode == StatusCode.NO_DISHES_IN_LOCALITY) {
                showMessage(MessageModes.MODE_NO_DISHES, errorMessage);
            } else {
                showMessage(MessageModes.MODE_UNABLE_TO_FETCH_DISHES, errorMessage);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setupActionItems() {
        // Inflated once per view creation and handed to actionBarConfig as the action bar's custom
        // view.
        actionItemsView = LayoutInflater.from(mainActivity).inflate(R.layout.inflate_dishes_action_items, null);

        //Handling Search click
        ((ImageButton) actionItemsView.findViewById(R.id.dishes_search_icon))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Search opens only when the quick-return header has settled.
                        if (quickReturn.isSettled()) {
                            mainActivity.showFragment(new DishSearchFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
                        }
                    }
                });
        actionBarConfig.setCustomView(actionItemsView);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
