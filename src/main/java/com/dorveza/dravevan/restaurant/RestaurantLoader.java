/*
 * Background loader that fetches restaurants for a locality and returns them as a
 * RestaurantPaginationResponse. loadRestaurants first starts a settings sync when the stored app
 * version differs from the current one. It then builds a pagination request from the sort string,
 * the aggregate sort settings, the named filter and the quick filter, and sends it through a
 * client whose listener fills the response field. It can also refresh the home page tabs, and the
 * result reaches onLoadFinished through releaseResult.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationRequest;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import org.json.JSONObject;

public class RestaurantLoader extends SimpleAsyncTaskLoader {
    Context context;
    private Locality locality;
    private boolean updateHomeTab;
    String sessionKey;
    JSONObject settings;
    RestaurantPaginationResponse response;

    public RestaurantLoader(Context context, boolean useDeliveryAvailableTime, Locality locality, boolean updateHomeTab) {
        super(context, useDeliveryAvailableTime);
        this.context = context;
        this.locality = locality;
        this.updateHomeTab = updateHomeTab;
    }

    /**
     * Empty hook for subclasses; it receives the loaded response, which may be null.
     */
    protected void onLoadFinished(RestaurantPaginationResponse data) {
    }

    public Locality getLocality() {
        return locality;
    }

    @Override
    public Object loadInBackground() {
        return loadRestaurants();
    }

    public RestaurantPaginationResponse loadRestaurants() {
        if (!(AppUtils.getVersionName(context).equals(AppDataManager.getInstance().getPreviousAppVersion(context)))) {
            ApiClient.create(context, new RestaurantLoader$1(this)).call(ApiClient.ApiType.SettingsSync, context);
        }
        int networkType = AppUtils.getNetworkType(context);
        ApiClient apiClient = ApiClient.createSync(context, new RestaurantLoader$2(this));
        // Clears the database session cache before loading.
        DatabaseManager.getInstance().getSession().clearCache();
        sessionKey = AppUtils.getSortFilterString();
        // If the sort settings cannot be read, the exception is printed and the request goes out
        // with settings unchanged, which is null on a fresh loader.
        try {
            settings = SettingsManager.getInstance().getAggrSortOrderJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network type is passed into the token as its decimal string.
        PaginationToken oToken = new PaginationToken(0, Integer.toString(networkType), false, 0L);
        RestaurantPaginationRequest oRestaurantPaginationRequest = new RestaurantPaginationRequest(context, oToken, Filter.getNamedFilterValue(), settings, sessionKey, AppDataManager.getInstance().getQuickFilter());
        apiClient.call(ApiClient.ApiType.GetRestaurantsFromApi, locality, oRestaurantPaginationRequest, context);

        // Home tabs are fetched only when the caller asked for them and the locality has an id.
        if (updateHomeTab && locality != null && locality.getId() != null) {
            HomePageTabHelper.getInstance().fetchHomePageTabs(context, locality);
        }
        // Holds whatever the listener stored during the call above. If the call failed, it keeps
        // its previous value, which is null on a fresh loader.
        return response;
    }

    @Override
    protected void releaseResult(Object result) {
        onLoadFinished((RestaurantPaginationResponse) result);
    }
}
