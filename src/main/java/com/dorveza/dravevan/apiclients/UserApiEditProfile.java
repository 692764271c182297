/*
 * Posts the user's edited name and email, leaving out any field given as an empty string, and
 * returns the parsed response object.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiEditProfile extends Api{
    public UserApiEditProfile() {
        super(HttpRequestType.POST, API_BASE, PATH, true);
    }

    @Override
    public void setArguments(Object... params) {
        // Arguments are read from indexes 1 and 2, so callers must still pass something at index
        // 0.
        this.name = (String) params[1];
        this.email = (String) params[2];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject postParams = new JSONObject();
        // Calling equals on a null name or email throws NullPointerException, so both must be
        // non-null. An empty string means the field is left out of the body.
        if (!name.equals(""))
            postParams.put("name", name);
        if (!email.equals(""))
            postParams.put("email", email);
        LogHelper.debug("UserProfile", "POST JSON::" + postParams);
        return postParams;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject respObject = new JSONObject(res);
        return new ApiClient.ApiCallResult(respObject);
    }

    String name;
    String email;
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
    private static final String PATH = "profile/edit";
}
