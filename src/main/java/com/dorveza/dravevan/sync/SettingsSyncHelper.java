package com.dorveza.dravevan.sync;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;

/**
 * Fetches the server settings (SettingsSync) and stores them in {@link SettingsManager}; the same
 * call records the data versions the server announces (see {@link SyncHelper}).
 */
public class SettingsSyncHelper {

    private final Context context;

    public SettingsSyncHelper(Context context) {
        this.context = context;
    }

    public void syncSettings() {
        ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // On failure nothing is stored and the previous settings stay until the next
                // periodic or requested sync.
                if (result.isSuccessful()) {
                    // The data of a SettingsSync call is the settings as a string.
                    SettingsManager.getInstance().saveSettings(context, (String) result.getData());
                }
            }
        }).call(ApiClient.ApiType.SettingsSync, context);
    }
}
