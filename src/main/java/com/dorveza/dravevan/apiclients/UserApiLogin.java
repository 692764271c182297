/*
 * Starts an SMS login by posting the name, phone number, lowercased email and device id. It
 * returns the pre-login token together with related flags. setArguments needs all five arguments
 * in order, with a Context last. When the response includes a profile, the user id is kept, the
 * address versions are aligned, stored addresses are deleted, and the profile is saved to the
 * database.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiLogin extends Api {
    /**
     * This field is set only when a profile arrives; otherwise it keeps its earlier value, which
     * is null on a new instance.
     */
    String userId;

    @Override
    public void setArguments(Object... params) {
        this.name = (String) params[0];
        this.phoneNumber = (String) params[1];
        this.email = (String) params[2];
        this.deviceId = (String) params[3];
        this.context = (Context) params[4];
    }

    public UserApiLogin() {
        super(HttpRequestType.POST, API_BASE, loginPath, false);
    }


    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("phone_number", phoneNumber);
        // Locale.ENGLISH keeps the lowercasing independent of the device locale; a null email
        // throws here.
        jsonObject.put("email", email.toLowerCase(Locale.ENGLISH));
        jsonObject.put("device_id", deviceId);
        return jsonObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject dataObject = new JSONObject(res);
        String pre_token = dataObject.getString("pre_token");
        String smsIdForOtpCall = dataObject.optString("sms_login_id", null);
        LogHelper.info("Check", smsIdForOtpCall);
        // A missing wait_for_verification defaults to true, while a missing registered defaults to
        // false.
        Boolean waitForVerification = dataObject.optBoolean("wait_for_verification", true);
        Boolean isRegistered = dataObject.optBoolean("registered");
        LogHelper.info("CustomLogin", "Pre token received");
        if (dataObject.has("profile")) {
            JSONObject profile = dataObject.getJSONObject("profile");
            userId = profile.getString("id");
            LogHelper.info("Check", userId);
            SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
            // Copying the server version into the local one aligns the two address versions before
            // the stored addresses are replaced.
            syncHelper.setLocalVersion(syncHelper.getServerVersion());
            DatabaseManager.getInstance().getAddressDao().deleteAll();
            DatabaseManager.getInstance().saveJson(profile);
        }
        // The result array holds, in order: pre token, user id, wait flag, registered flag and SMS
        // id. The SMS id is null when sms_login_id was absent.
        return new ApiClient.ApiCallResult(new Object[]{pre_token, userId, waitForVerification, isRegistered, smsIdForOtpCall});
    }

    private Context context;
    private String name, phoneNumber, email, deviceId;
    private static String loginPath = "login_with_sms";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";;
}
