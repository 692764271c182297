/*
 * Asks the server to resend the login SMS by posting the pre-login token, and reports success
 * without reading the response.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiResendSms extends Api {
    @Override
    public void setArguments(Object... params) {
        this.preToken = (String) params[0];
    }

    public UserApiResendSms() {
        super(HttpRequestType.POST, API_BASE, resendPath, false);
    }

    private String preToken;

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject dataObject = new JSONObject();
        // setArguments must run first to supply the token.
        dataObject.put("pre_token", preToken);
        return dataObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        return new ApiClient.ApiCallResult(true);
    }


    private static String resendPath = "login_with_sms/resend";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
