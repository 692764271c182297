package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the menu of the day for a locality: a title, a description and its items, which are
 * saved like the items of a mood.
 */
public class GetDailyMenuApi extends Api {

    private String localityId;

    public GetDailyMenuApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "daily_menu", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.localityId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // With a null locality id no locality_id parameter is sent.
        if (localityId != null) {
            builder.appendQueryParameter("locality_id", localityId);
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<DailyMenuModel> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        // A missing title throws JSONException and a missing description becomes "". The items are
        // written to the database while the model is built.
        return new ApiClient.ApiCallResult<>(new DailyMenuModel(json.getString("title"),
                json.optString("description", ""), GetItemsInMood.saveItems(json)));
    }
}
