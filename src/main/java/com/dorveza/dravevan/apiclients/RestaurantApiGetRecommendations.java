/*
 * Replaces the stored recommendations of one restaurant with the server's answer. The restaurant
 * id is substituted into the path template when the URL is built. The same id is then written into
 * the response object before that object is saved. The existing rows are deleted before the
 * response is parsed, so a JSONException after the delete leaves none stored for that restaurant.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRecommendations extends Api {
    public RestaurantApiGetRecommendations() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "restaurants/:restaurant_id/recommendations", true);
    }

    String restaurantId;

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // args[0] must be the restaurant id as a String.
        this.restaurantId = (String) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        // String.replace swaps every ":restaurant_id" in the built URL and throws
        // NullPointerException if restaurantId is null.
        return baseUrl.build().toString().replace(":restaurant_id", restaurantId);
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String serverResponse, int responseCode) throws JSONException {
        DatabaseManager.getInstance().getRecommendationsDao().deleteByRestaurantId(restaurantId);
        JSONObject responseObject = new JSONObject(serverResponse);
        // The response object is tagged with the id so the stored row can be found, and later
        // deleted, by restaurant.
        responseObject.put("restaurant_id", restaurantId);
        LogHelper.debug(getClass().getSimpleName(), responseObject.toString());
        DatabaseManager.getInstance().getRecommendationsDao().insertOrReplace(responseObject);
        return new ApiClient.ApiCallResult<>(true);
    }
}
