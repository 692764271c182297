/*
 * Asks the server which restaurant belongs to a promotion at a given locality and returns that
 * restaurant's id and name. The request carries the locality's place id and the promotion id as
 * query parameters. parseResponse returns a list holding either nothing or the first restaurant's
 * id followed by its name. It also writes any returned locality id and coordinates into the
 * Locality object given to setArguments.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetPromotionRestaurant extends Api {

    public RestaurantApiGetPromotionRestaurant() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "get_promotion_restaurant", true);
    }

    private Locality locality;
    private String promotionId;
    /**
     * Keeps the last parsed "restaurants" array after parseResponse returns.
     */
    JSONArray restaurants;

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.locality = (Locality)args[0];
        this.promotionId = (String)args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        // appendQueryParameter encodes both values; locality must be set, or getPlaceId throws
        // NullPointerException.
        baseUrl.appendQueryParameter("place_id", locality.getPlaceId());
        baseUrl.appendQueryParameter("promotion_id", promotionId);
        return baseUrl.build().toString();
    }

    @Override
    public ApiClient.ApiCallResult<List<String>> parseResponse(String serverResponse, int responseCode) throws JSONException {
        List<String> restaurantDetails = new ArrayList<>();
        JSONObject json = new JSONObject(serverResponse);

        // Only the first restaurant's id and name are returned
        if(json.has("restaurants")){
            restaurants = json.getJSONArray("restaurants");
            if(restaurants.length() > 0) {
                restaurantDetails.add(restaurants.getJSONObject(0).getString("restaurant_id"));
                restaurantDetails.add(restaurants.getJSONObject(0).getString("restaurant_name"));
            }
        }

        // These setters change the caller's Locality object, because setArguments keeps the
        // reference rather than a copy.
        if (json.has("locality_id")) {
            locality.setId(json.getString("locality_id"));
        }

        if(json.has("latitude")){
            locality.setLatitude(json.getDouble("latitude"));
        }
        if(json.has("longitude")){
            locality.setLongitude(json.getDouble("longitude"));
        }

        return new ApiClient.ApiCallResult<>(restaurantDetails);
    }
}
