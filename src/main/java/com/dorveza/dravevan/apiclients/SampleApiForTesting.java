/*
 * Posts a fixed request body to the restaurants/paginate endpoint and returns the raw response
 * string unchanged. It takes no arguments, and its body does not depend on any app state.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleApiForTesting extends Api {

    public SampleApiForTesting() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "restaurants/paginate", false);
    }

    @Override
    public void setArguments(Object... args) {
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        // The fixed JSON text is parsed into a new object on every call, so callers never share
        // one body instance.
        return new JSONObject(("{\"platform\":\"ANDROID\",\"app_version\":\"3.0.26\",\"place_id\":\"ChIJCXj5Rx-05zsResKDzWuAp7M\",\"device_id\":\"0123456789abcdef\",\"token\":{\"page_size\":10,\"valid_until\":1419069452,\"page_num\":2,\"dpi\":2,\"filter_by\":{\"cuisines\":null},\"network\":\"2G\"},\"session_token\":\"SESSION_TOKEN_PLACEHOLDER\",\"width\":720}"));
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        return new ApiClient.ApiCallResult(result );
    }
}
