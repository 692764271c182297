/*
 * Fetches one restaurant's offers and saves the whole response through DatabaseManager.saveJson.
 * The restaurant id fills the path template in buildUrl. In parseResponse it is written into each
 * offer object under the offer DAO's restaurant-id column before the save, so the stored offers
 * are linked to that restaurant.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OfferDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurantOffers extends Api{

    public RestaurantApiGetRestaurantOffers() {
        super(HttpRequestType.GET,  "https://api.foodorders.example/restaurant/api/v1",
                "restaurants/:restaurant_id/offers", true);
    }
    String restaurantId;

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // args[0] must be the restaurant id as a String.
        this.restaurantId = (String)args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        // String.replace substitutes every ":restaurant_id" and throws NullPointerException when
        // restaurantId is null.
        return baseUrl.build().toString().replace(":restaurant_id", restaurantId);
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String serverResponse, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(serverResponse);
        response = json;
        // With no "offers" key nothing is tagged, but the response is still saved below.
        if (json.has("offers")) {
            JSONArray offers = json.getJSONArray("offers");
            for (int index = 0; index < offers.length(); index++) {
                JSONObject offerObject = offers.getJSONObject(index);
                // The objects are changed in place inside the array, so saveJson receives them
                // already tagged.
                offerObject.put(OfferDao.Properties.restaurantIdProperty.columnName, restaurantId);
            }
        }
        DatabaseManager.getInstance().saveJson(json);
        return new ApiClient.ApiCallResult<>(true);
    }

    @Override
    public void onPrepare(Context context) {
        super.onPrepare(context);
    }

    /**
     * Holds the last response parsed by parseResponse and is null before any parse.
     */
    JSONObject response;
}
