/*
 * Builds the JSON body for one page of the restaurant listing from a pagination token, a filter,
 * sort settings and a quick filter. The constructor stores these and computes cuisine names and
 * cost-for-two ranges from the filter once, at construction. toJson assembles sort, token, screen
 * density, banner width, filter_by and quick filters, then logs the result. If a JSONException
 * stops it partway, it returns whatever was built.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.restaurant.PromotionBannerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantPaginationRequest {

    PaginationToken paginationToken;
    Filter filter;
    Context context;
    JSONObject sortOrder;
    String sortBy;
    QuickFilter quickFilter;
    private List<String> cuisines;
    JSONArray costForTwoRanges;

    public RestaurantPaginationRequest(Context context, PaginationToken token, Filter filter, JSONObject sortOrder, String sortBy, QuickFilter quickFilter) {
        this.paginationToken = token;
        this.context = context;
        // The list must exist before populateCuisines runs, which the constructor calls last.
        cuisines = new ArrayList<>();
        this.filter = filter;
        this.sortOrder = sortOrder;
        this.sortBy = sortBy;
        this.quickFilter = quickFilter;
        populateCuisines();
    }


    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Sort fields are sent only when a filter is also present. With sortBy set but filter
            // null, no sort is requested.
            if (sortBy != null && filter != null) {
                json.put("sort_by", sortBy);
                json.put("sort_order", sortOrder);
            }
            // paginationToken must be non-null, and its own JSON is nested under token.
            json.put("token", paginationToken.toJson());
            json.put("dpi", GlobalApplication.density);
            json.put("width", PromotionBannerFragment.getBannerWidth(context));

            JSONObject filterJson = new JSONObject();
            // cuisines is always sent, as an empty array when the filter gives none.
            filterJson.put("cuisines", new JSONArray(cuisines));
            // Cost ranges are left out when null or empty.
            if (costForTwoRanges != null && costForTwoRanges.length() > 0) {
                filterJson.putOpt("cost_for_two_ranges", costForTwoRanges);
            }
            json.put("filter_by", filterJson);

            // Each set flag adds one name, so flags one and three give ["high_rated","pure_veg"].
            // A quick filter with no flag set still sends an empty array, while a null one leaves
            // the key out.
            if (quickFilter != null) {
                JSONArray quickAry = new JSONArray();
                if (quickFilter.getFlagOne()) {
                    quickAry.put("high_rated".toString());
                }
                if (quickFilter.getFlagTwo()) {
                    quickAry.put("budget_restaurants".toString());
                }
                if (quickFilter.getFlagThree()) {
                    quickAry.put("pure_veg".toString());
                }
                if (quickFilter.getFlagFour()) {
                    quickAry.put("quick_delivery".toString());
                }
                json.put("quick_filters", quickAry);
            }

            LogHelper.info(getClass().getSimpleName(), "Request JSON => " + json.toString() + "   budget_restaurants");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Without a filter, cuisines stays empty and costForTwoRanges stays null. Otherwise the
     * filter's Cuisine objects are converted to names through AppDataManager.
     */
    private void populateCuisines() {
        cuisines.clear();
        List<Cuisine> cuisineInts = null;
        if (filter != null && filter.getCuisines() != null) {
            cuisines.clear();
            cuisineInts = filter.getCuisines();
            cuisines.addAll(AppDataManager.getInstance().toCuisineNames(cuisineInts));
        }
        if (filter != null) {
            costForTwoRanges = filter.toJson();
        }
    }
}
