/*
 * Fetches referral details with a GET and returns the whole response object when it carries a
 * referral_code, otherwise null.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetReferralInfo extends Api {
    public UserApiGetReferralInfo() {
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
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // yields a null result.
        if(!respObject.isNull("referral_code")){
            result = new ApiClient.ApiCallResult(respObject);
        }
        else{
            // On this branch the method returns null, and only this log line records the case.
            LogHelper.info("ReferralApi", respObject.optString("referral_code", "Default"));
        }
        return result;
    }

    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
    private static final String PATH = "referral_info";
}
