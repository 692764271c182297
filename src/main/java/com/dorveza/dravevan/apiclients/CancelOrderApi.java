package com.dorveza.dravevan.apiclients;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the restaurant service to cancel an order; an order that can no longer be cancelled comes
 * back as the CANT_BE_CANCELLED error.
 */
public class CancelOrderApi extends Api {

    private Context context;
    private String orderId;

    public CancelOrderApi() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "cancel_order", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The context, then the order's reference id.
        this.context = (Context) args[0];
        this.orderId = (String) args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String res, int responseCode) throws JSONException {
        // Only HTTP 200 counts as cancelled. The body is not read, so any other code, the cancel
        // refusal included, gives false.
        return new ApiClient.ApiCallResult<>(responseCode == 200);
    }
}
