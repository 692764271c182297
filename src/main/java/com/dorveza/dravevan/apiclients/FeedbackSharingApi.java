package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the restaurant service that the user shared the delivery feedback of an order, and through
 * which app.
 */
public class FeedbackSharingApi extends Api {

    private String orderId;
    private String sharedVia;

    public FeedbackSharingApi() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "order_feedback/share", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.orderId = (String) args[0];
        this.sharedVia = (String) args[1];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        // A null id or app name leaves its key out of the body, since org.json drops null values.
        body.put("order_id", orderId);
        body.put("shared_via", sharedVia);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String res, int responseCode) throws JSONException {
        // Only a 200 counts as shared; the body of the answer is not read.
        return new ApiClient.ApiCallResult<>(responseCode == 200);
    }
}
