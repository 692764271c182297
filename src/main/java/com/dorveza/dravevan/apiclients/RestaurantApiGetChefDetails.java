package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one chef and stores it; the caller reads the chef from the database.
 */
public class RestaurantApiGetChefDetails extends Api {

    private String chefId;

    public RestaurantApiGetChefDetails() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "chefs/:chef_id/", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.chefId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // chefId replaces the placeholder as given, without URL encoding.
        return builder.build().toString().replace(":chef_id", chefId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String res, int responseCode) throws JSONException {
        // The answer carries a chefs array even for one id, and a missing array throws
        // JSONException. The result is only true, because callers read the chef from the database.
        DatabaseManager.getInstance().getChefDao().insertOrReplaceAll(new JSONObject(res).getJSONArray("chefs"));
        return new ApiClient.ApiCallResult<>(true);
    }
}
