/*
 * Fetches the restaurants with the given ids for one delivery type and replaces their stored data.
 * getBody posts the id list, the delivery type and a boolean flag. parseResponse first deletes
 * each restaurant's related rows. It then tags every returned delivery area with the requested
 * delivery type and saves the whole response through DatabaseManager.saveJson.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DeliveryArea;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurantsByIds extends Api{

    public RestaurantApiGetRestaurantsByIds() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "restaurants/by_ids", false);
    }
    List<String> ids;
    private DeliveryArea.DeliveryType deliveryType;
    private boolean isMagicalFridge;

    @Override
    public void setArguments(Object... args) {
        // args[0] must be a List of id strings and args[1] a DeliveryType; the List cast is
        // unchecked.
        this.ids = (List<String>)args[0];
        this.deliveryType = (DeliveryArea.DeliveryType)args[1];
        // A null third argument means false; a non-null value that is not a Boolean throws
        // ClassCastException.
        this.isMagicalFridge= args[2] != null ? (boolean)args[2] : false;
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        // The ids keep their list order in the JSON array; a null list throws NullPointerException
        // here.
        for (String string : ids) {
            array.put(string);
        }
        body.put("ids", array);
        body.put("delivery_type", deliveryType.toString());
        body.put("is_magical_fridge", isMagicalFridge);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String serverResponse, int responseCode) throws JSONException {
        // Related rows are deleted before the response is parsed, so a JSONException below leaves
        // these restaurants without them.
        for (String id : ids) {
            DatabaseManager.getInstance().getRestaurantDao().deleteRelatedRows(id);
        }
        JSONObject responseObject = new JSONObject(serverResponse);
        // "delivery_areas" is required; getJSONArray throws if it is missing.
        JSONArray deliveryAreas = responseObject.getJSONArray("delivery_areas");
        for (int i=0; i<deliveryAreas.length(); i++) {
            // Each area is changed in place, so saveJson stores it with the delivery type sent in
            // the request.
            deliveryAreas.getJSONObject(i).put("delivery_type", deliveryType.toString());
        }
        DatabaseManager.getInstance().saveJson(responseObject);
        return new ApiClient.ApiCallResult<>(true);
    }
}
