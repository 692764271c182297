/*
 * Reads the user's credit balance with a GET and returns it as a float. It returns null instead of
 * a result when the balance field is null or absent.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetCredits extends Api {
    public UserApiGetCredits() {
        super(HttpRequestType.GET, API_BASE, PATH, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {

    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject respObject = new JSONObject(res);
        ApiClient.ApiCallResult result = null;
        if(!respObject.isNull("available_dravevan_money")){
            // The double is narrowed to float, so values that a float cannot hold exactly lose
            // precision; a value such as 12.5 passes through unchanged.
            result = new ApiClient.ApiCallResult((float) respObject.getDouble("available_dravevan_money"));
        }
        return result;
    }

    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
    private static final String PATH = "dravevan_money/balance";
}
