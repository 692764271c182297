/*
 * Exchanges a pre-login token for a session token with a POST, and returns the token as the only
 * element of an object array.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiExchangeToken extends Api {
    @Override
    public void setArguments(Object... params) {
        this.preToken = (String) params[0];
    }

    public UserApiExchangeToken() {
        super(HttpRequestType.POST, API_BASE, exchangePath, false);
    }

    private String preToken;

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put("pre_token", preToken);
        return dataObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject responseObject = new JSONObject(res);
        // getString throws JSONException when session_token is absent, so such a response fails
        // instead of returning null.
        String session_token = responseObject.getString("session_token");
        LogHelper.info("ExchangeToken", "Session token received");
        // The profile is saved only when an addresses key is present, but the profile key is then
        // required. Stored addresses are deleted first so the table holds no earlier rows when the
        // profile is saved.
        if (responseObject.has("addresses")) {
            JSONObject profile = responseObject.getJSONObject("profile");
            DatabaseManager.getInstance().getAddressDao().deleteAll();
            DatabaseManager.getInstance().saveJson(profile);
        }
        return new ApiClient.ApiCallResult(new Object[]{session_token});
    }

    private static String exchangePath = "login_with_sms/exchange_token";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
