/*
 * Posts an order id and a restaurant_call value, passed to setArguments in that order, and returns
 * the whole response parsed as one JSON object.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiRestaurantCallFeedback extends Api{

    private String orderId;
    private String restaurantCall;

    public RestaurantApiRestaurantCallFeedback() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "capture_response_call", false);
    }

    @Override
    public void setArguments(Object... args) {
        orderId = (String) args[0];
        restaurantCall = (String) args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        body.put("restaurant_call", restaurantCall);

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        // A body that is not a JSON object throws JSONException here.
        return new ApiClient.ApiCallResult(new JSONObject(result));
    }
}
