/*
 * Posts feedback for one order, with the order id, the "delivered" string and the fixed type
 * "FEEDBACK", and returns the server's JSON reply as parsed.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiOrderFeedback extends Api {

    public RestaurantApiOrderFeedback() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "order_feedback", false);
    }

    String orderId, delivered;

    @Override
    public void setArguments(Object... args) {
        // Both arguments must be Strings, in the order order id and then the delivered value.
        this.orderId = (String) args[0];
        this.delivered = (String) args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        body.put("delivered", delivered);
        body.put("type", "FEEDBACK");
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<JSONObject> parseResponse(String serverResponse, int responseCode) throws JSONException {
        // The reply must be a JSON object, or the constructor throws JSONException.
        return new ApiClient.ApiCallResult<>(new JSONObject(serverResponse));
    }
}
