package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims an offer of a restaurant for the user; the offer as it then stands comes back and is
 * stored like the restaurant's offers.
 */
public class RestaurantApiAvailRestaurantOffers extends Api {

    private String restaurantId;
    private String offerId;

    public RestaurantApiAvailRestaurantOffers() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "restaurants/:restaurant_id/offers/avail", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Restaurant id for the path first, then the offer id for the body.
        this.restaurantId = (String) args[0];
        this.offerId = (String) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // The placeholder is replaced after the URL is built, so restaurantId goes in as given,
        // without URL encoding.
        return builder.build().toString().replace(":restaurant_id", restaurantId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("offer_id", offerId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String res, int responseCode) throws JSONException {
        // The whole response goes to saveJson. The result is true whenever the body parses.
        DatabaseManager.getInstance().saveJson(new JSONObject(res));
        return new ApiClient.ApiCallResult<>(true);
    }
}
