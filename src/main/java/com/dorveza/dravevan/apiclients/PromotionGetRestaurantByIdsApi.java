package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the restaurants of a promotion by their ids, with the delivery terms of the locality (the
 * city id PromotionHelper hands on); each restaurant is saved and returned in the server's order.
 */
public class PromotionGetRestaurantByIdsApi extends Api {

    private List<String> ids;
    private String localityId;

    public PromotionGetRestaurantByIdsApi() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "promotions/restaurants", false);
    }

    /**
     * Expects the list of ids, then the locality id. The cast to List is unchecked, so the element
     * type is not verified here.
     */
    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.ids = (List<String>) args[0];
        this.localityId = (String) args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        // An empty list sends an empty array.
        body.put("ids", new JSONArray(ids));
        body.put("locality_id", localityId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<List<Restaurant>> parseResponse(String res, int responseCode) throws JSONException {
        JSONArray array = new JSONObject(res).getJSONArray("restaurants");
        List<Restaurant> restaurants = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each restaurant is stored as it is parsed. If a later entry fails, the earlier ones
            // stay stored and the JSONException still reaches the caller.
            restaurants.add(DatabaseManager.getInstance().getRestaurantDao().insertFromJson(array.getJSONObject(i)));
        }
        return new ApiClient.ApiCallResult<>(restaurants);
    }
}
