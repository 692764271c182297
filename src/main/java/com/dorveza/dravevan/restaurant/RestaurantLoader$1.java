/*
 * Listener for the settings sync that RestaurantLoader starts: on success it passes the result
 * data, cast to String, together with the loader's context to SettingsManager.saveSettings; a
 * failed call changes nothing.
 */
package com.dorveza.dravevan.restaurant;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;

class RestaurantLoader$1 implements ApiClient.OnApiCallCompleteListener {
    final RestaurantLoader loader;

    RestaurantLoader$1(RestaurantLoader restaurantloader) {
        loader = restaurantloader;
    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult apicallresult) {
        if (apicallresult.isSuccessful()) {
            SettingsManager.getInstance().saveSettings(loader.context, (String) apicallresult.getData());
        }
    }
}
