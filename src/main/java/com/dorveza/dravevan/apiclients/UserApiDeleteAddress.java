/*
 * Deletes a stored address by sending its numeric id as a query parameter on a GET request. It
 * reports whether the server answered with status 200.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiDeleteAddress extends Api {

    private Integer addressId;

    public UserApiDeleteAddress() {
        super(HttpRequestType.GET, API_BASE, deletePath, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        addressId = (Integer) params[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // addressId must be set by setArguments before the URL is built; a null value makes
        // toString throw NullPointerException.
        builder.appendQueryParameter("id", addressId.toString());
        return builder.build().toString();
    }


    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        // Only an exact 200 counts as success; any other code, such as 204, yields false.
        return new ApiClient.ApiCallResult(responseCode == 200);
    }

    private static String deletePath = "addresses/delete";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
