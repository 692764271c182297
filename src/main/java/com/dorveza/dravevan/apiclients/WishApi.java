/*
 * Posts a wish for an order as JSON with the order id, wish text and event name, and returns the
 * server reply as an unparsed string.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class WishApi extends Api {
    String orderId;
    String wishText;
    String eventName;

    public WishApi() {
        super(HttpRequestType.POST, "https://api.sample-host.example/user/api/v1", "wishes", false);
    }

    @Override
    public void setArguments(Object... args) {
        // Positional arguments are the order id, wish text and event name, all Strings.
        orderId = (String) args[0];
        wishText = (String) args[1];
        eventName = (String) args[2];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject post = new JSONObject();
        post.put("order_id", orderId);
        post.put("wish_text", wishText);
        post.put("event_name", eventName);
        return post;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int responseCode) throws JSONException {
        // A null body gives null instead of an ApiCallResult, so callers must handle that case.
        if (response != null) {
            return new ApiClient.ApiCallResult<>(response);
        }
        return null;
    }
}
