/*
 * Shows a restaurant's recommended items, loaded in the background from the local database when a
 * stored, unexpired set exists, otherwise after a synchronous API call followed by a fresh
 * database read. Loading shows the progress views and hides the list, divider and error layout;
 * onItemsLoaded then shows the list, or the error layout with no-internet for a null result and
 * no-recommendations for an empty one. The adapter shares the items list owned here, so results
 * are copied into it rather than replacing it. The error button either finishes through the
 * navigator or restarts the loader.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DeliveryArea.DeliveryType;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Recommendations;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendationsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    private RecommendationsListAdapter recommendationsAdapter;

    /**
     * Created in onCreateView and handed to the adapter; onItemsLoaded clears and refills this
     * same list, so it must not be reassigned while the adapter holds it.
     */
    private List<Item> items = null;

    protected ListView recommendationsList;

    protected View listDivider;

    protected ProgressBar loadingProgress;

    protected TextView progressMessage;

    protected ErrorRelativeLayout errorLayout;

    /**
     * Read by the background loader; stays null when AppDataManager had no restaurant at the time
     * the view was created.
     */
    String restaurantId;

    /**
     * Null when the no-argument constructor was used, which is why handleRetry checks it.
     */
    private MenuNavigator navigator;

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // Unchecked casts: the loader built in onCreateLoader yields a List<Item>, or null on a
        // failed fetch.
        onItemsLoaded((Loader<List<Item>>) loader, (List<Item>) o);
    }

    public RecommendationsFragment(MenuNavigator navigator) {
        this.navigator = navigator;
    }

    public RecommendationsFragment() {
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void handleRetry() {
        TextView errorOpButton = (TextView) errorLayout.findViewById(R.id.btn_error_retry);
        // The button's current label picks the action: the go-to-menu text leaves through the
        // navigator, and any other label means retry, which restores the loading state and
        // restarts the loader.
        if (errorOpButton.getText().toString().equals(context.getString(R.string.label_go_to_menu))) {
            if (navigator != null) {
                navigator.onFinish();
            }
        } else {
            errorLayout.setVisibility(View.GONE);
            progressMessage.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            listDivider.setVisibility(View.GONE);
            recommendationsList.setVisibility(View.GONE);
            reloadItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_recommendations, container, false);
        ButterKnife.inject(this, view);

        // A fresh list for each view, so every new adapter starts empty until the loader fills it.
        items = new ArrayList<>();
        recommendationsAdapter = new RecommendationsListAdapter(mainActivity, items, new QuantityModifyHandler(mainActivity));
        recommendationsList.setAdapter(recommendationsAdapter);

        // restaurantId is captured here, before onActivityCreated starts the loader that reads it.
        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
        if (restaurant != null) {
            restaurantId = restaurant.getId();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new adapter, so this one stops listening to the cart.
        recommendationsAdapter.removeCartListener();
    }

    private void reloadItems() {
        // restartLoader discards any existing loader with id 0 and starts a new load, whereas
        // initLoader would reuse one.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onItemsLoaded destroys loader 0 after each delivery, so this call always starts a new
        // load instead of redelivering an old result.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Item>> onCreateLoader(int id, Bundle args) {
        // Runs for every new loader, so the first load and each retry both begin with progress
        // shown and results hidden.
        loadingProgress.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
        recommendationsList.setVisibility(View.GONE);
        listDivider.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        return new SimpleAsyncTaskLoader(mainActivity, false) {
            @Override
            protected void releaseResult(Object o) {
                deliverItems((List<Item>) o);
            }

            @Override
            public List<Item> loadInBackground() {
                return loadRecommendations();
            }

            protected void deliverItems(List<Item> items) {
            }


            public List<Item> loadRecommendations() {
                List<Recommendations> recommendationsList = DatabaseManager.getInstance().getRecommendationsDao().queryByRestaurantId(restaurantId);
                // Stays 0 when there is no stored row or its expiry is null, and 0 forces a
                // network fetch below.
                long timeExpiry = 0;
                if (recommendationsList != null && recommendationsList.size() > 0) {
                    Long expiry = recommendationsList.get(0).getTimeExpiry();
                    if (expiry != null){
                        timeExpiry = expiry;
                    }
                }
                // stored recommendations are used only when present, timestamped and not yet expired
                if (recommendationsList == null || recommendationsList.size() == 0 || timeExpiry == 0 || timeExpiry <= AppUtils.getServerTimeMillis()) {
                    // Holder for the success flag set by the listener; the flag is read right
                    // after call() returns, so this relies on the listener having run by then.
                    final ApiClient.ApiCallResult result = new ApiClient.ApiCallResult<>(null);
                    ApiClient.createSync(getContext(), new ApiClient.OnApiCallCompleteListener() {
                        @Override
                        public void onApiCallComplete(ApiClient.ApiCallResult apiResult) {
                            result.setSuccess(apiResult.isSuccess());
                        }
                    }).call(ApiType.GetRestaurantsRecommendations, restaurantId, DeliveryType.DEFAULT);
                    // A failed call falls through to return null, which onItemsLoaded shows as the
                    // no-internet error.
                    if (result.isSuccess()) {
                        return loadCachedItems();
                    }
                } else {
                    return loadCachedItems();
                }
                return null;
            }

            private List<Item> loadCachedItems() {
                // Queries again rather than reusing the earlier list, so after an API call it sees
                // the database as it stands now.
                List<Recommendations> recommendationsList = DatabaseManager.getInstance().getRecommendationsDao().queryByRestaurantId(restaurantId);
                List<Item> items = null;
                if (recommendationsList != null && recommendationsList.size() > 0) {
                    // Only the first stored row is used, matching the expiry check in
                    // loadRecommendations.
                    Recommendations recommendations = recommendationsList.get(0);
                    if (recommendations != null) {
                        List<String> itemIds = recommendations.getItemIds();
                        if (itemIds != null && itemIds.size() > 0) {
                            items = DatabaseManager.getInstance().getItemDao().getItemsByIds(itemIds);
                        }
                    }
                }
                // Never returns null: missing rows or ids give an empty list, which shows as no
                // recommendations rather than a network error.
                return items == null ? new ArrayList<Item>(0) : items;
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void onItemsLoaded(Loader<List<Item>> loader, List<Item> items) {
        // Cleared first, so every outcome leaves the adapter holding either the new items or
        // nothing.
        this.items.clear();
        loadingProgress.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);
        if (items == null) { //item null implies error happened somewhere
            recommendationsList.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            errorLayout.setError(ErrorType.NO_INTERNET);
            errorLayout.setVisibility(View.VISIBLE);


            // Both error branches report a screen-failed event through three analytics helpers,
            // carrying the restaurant id and a reason string.
            HashMap<String, Object> properties = new HashMap<>(1);
            properties.put("Restaurant Id", restaurantId);
            properties.put("Error Message", "No Internet");
            AnalyticsHelper.trackEventWithProperties(mainActivity, "Recommended Screen Failed to Load", properties);
            KaleidoscopeHelper.sendEventWithProperties(mainActivity, "Failed to load Recommended Menu Page", properties);
            AppseeHelper.logEventWithParams("Recommended Screen Failed to Load", properties);
        } else if (items.size() == 0) {
            recommendationsList.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            errorLayout.setError(ErrorType.NO_RECOMMENDATIONS);
            errorLayout.setVisibility(View.VISIBLE);

            HashMap<String, Object> properties = new HashMap<>(1);
            properties.put("Restaurant Id", restaurantId);
            properties.put("Error Message", "No Recommendations");
            AnalyticsHelper.dispatchEvent(mainActivity, new AnalyticsHelper.AnalyticsData("Recommended Screen Failed to Load", AnalyticsHelper.AnalyticsTool.MIXPANEL));
            AnalyticsHelper.dispatchEvent(mainActivity, new AnalyticsHelper.AnalyticsData("Failed to load Recommended Menu Page", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
            AppseeHelper.logEventWithParams("Recommended Screen Failed to Load", properties);
        } else {
            this.items.addAll(items);
            recommendationsList.setVisibility(View.VISIBLE);
            listDivider.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        // Needed in every branch, because the shared list was cleared above even when an error is
        // shown.
        recommendationsAdapter.notifyDataSetChanged();
        // Lets cart listeners, which include this adapter until onDestroyView removes it, refresh
        // against the rows just set.
        AppDataManager.getInstance().getCartManager().notifyListeners();
        // Destroying the loader after each delivery means a later initLoader or restartLoader
        // always fetches again instead of handing back this result.
        getLoaderManager().destroyLoader(loader.getId());
    }
}
