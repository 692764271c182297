/*
 * Posts the pre-login token to request a one-time-password call, and reports success without
 * reading the response. setArguments must supply the token first, since getBody copies it into
 * pre_token.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiCallMe extends Api {

    private String preToken;

    public UserApiCallMe() {
        super(HttpRequestType.POST, API_BASE, otpCallPath, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.preToken = (String) params[0];
    }


    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put("pre_token", preToken);
        return dataObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        // The result is true for any response; res and responseCode are not read.
        return new ApiClient.ApiCallResult(true);
    }

    private static String otpCallPath = "login/otp_call";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
