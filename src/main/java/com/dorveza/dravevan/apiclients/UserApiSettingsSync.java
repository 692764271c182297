/*
 * Downloads app settings with a GET and spreads them into local storage. Sync versions go to
 * SyncHelper per key, policy URLs and voice-call values go to shared preferences, and three values
 * go to SettingsManager. Both SyncHelper and SharedPreferencesManager need the Context given to
 * setArguments, so it must be set before parsing. The raw response string is returned as received.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiSettingsSync extends Api {
    public UserApiSettingsSync() {
        super(HttpRequestType.GET, API_BASE, settingsPath, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.context = (Context) params[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject response = new JSONObject(res);
        // versions is required, and getJSONObject throws if it is missing. Within it, only the
        // keys named in SyncKeys are read, and each one present sets that key's server version.
        JSONObject versions = response.getJSONObject("versions");
        for (SyncKeys key : SyncKeys.values()) {
            if(versions.has(key.getKey()))
                new SyncHelper(context, key).setServerVersion(versions.getLong(key.getKey()));
        }
        // isNull also covers a missing key, so each value is stored only when present and
        // non-null; otherwise the earlier stored value stays in place.
        if (!response.isNull("terms"))
            SharedPreferencesManager.setTermsUrl(response.getString("terms"),context);
        if (!response.isNull("privacy"))
            SharedPreferencesManager.setPrivacyUrl(response.getString("privacy"),context);
        if (!response.isNull("otp_voice_call_gap"))
            SharedPreferencesManager.setOtpVoiceCallGap(response.getString("otp_voice_call_gap"),context);
        if (!response.isNull("otp_voice_call_limit"))
            SharedPreferencesManager.setOtpVoiceCallLimit(response.getString("otp_voice_call_limit"),context);
        if (response.has("show_payment_failure_page")&&!response.isNull("show_payment_failure_page"))
            SettingsManager.getInstance().setInitialized(response.getBoolean("show_payment_failure_page"));
        if (response.has("festival_campaign") && !response.isNull("festival_campaign"))
                SettingsManager.getInstance().setUpdateAvailable(response.getBoolean("festival_campaign"));
        // getInt throws JSONException when the offset is not numeric, which aborts the parse after
        // the earlier settings were already stored.
        if (response.has("delivery_slot_validity_offset") && !response.isNull("delivery_slot_validity_offset"))
            SettingsManager.getInstance().setDurationSeconds(response.getInt("delivery_slot_validity_offset"));
        return new ApiClient.ApiCallResult(res);
    }

    Context context;
    private static String settingsPath = "settings";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
