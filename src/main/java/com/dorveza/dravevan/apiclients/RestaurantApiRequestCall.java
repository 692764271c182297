/*
 * Posts a request for a call about one order, identified by the order id passed as the only
 * argument. When a response body arrives, the result carries that order id plus the response's
 * message. Otherwise it carries null.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiRequestCall extends Api {
    String orderId;

    public RestaurantApiRequestCall() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "request_call", false);
    }

    @Override
    public void setArguments(Object... args) {
        orderId = (String) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        ApiClient.ApiCallResult apiCallResult;
        if (result != null) {
            JSONObject response = new JSONObject(result);
            apiCallResult = new ApiClient.ApiCallResult(orderId);
            // The null fallback leaves message null when the response has no message field.
            apiCallResult.message = response.optString("message",null);
        } else {
            apiCallResult = new ApiClient.ApiCallResult(null);
        }
        return apiCallResult;
    }
}
