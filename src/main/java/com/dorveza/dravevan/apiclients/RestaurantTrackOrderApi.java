/*
 * Sends a track_order POST with one order id. It reports true for any response that reaches
 * parseResponse, without reading it.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantTrackOrderApi extends Api {
    /**
     * Static, so one value is shared by all instances and passed to the base constructor as the
     * endpoint.
     */
    private static String endpoint = "track_order";
    private String orderId;

    public RestaurantTrackOrderApi() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", endpoint, false);
    }

    @Override
    public void setArguments(Object... args) {
        orderId = (String) args[0];
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        return new ApiClient.ApiCallResult(true);
    }

    @Override
    public JSONObject getBody() throws JSONException {

        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        return body;
    }
}
