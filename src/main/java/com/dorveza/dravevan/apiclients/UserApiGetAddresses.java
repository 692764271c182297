/*
 * Fetches the user's saved addresses with a GET and writes the whole response into the local
 * database, returning a result that wraps null. SyncHelper uses the Context given to setArguments
 * to read and write the address sync versions, so that call must come first.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiGetAddresses extends Api {


    @Override
    public void setArguments(Object... params) {
        this.context = (Context) params[0];
    }

    public UserApiGetAddresses() {
        super(HttpRequestType.GET, API_BASE, PATH, false);
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject response = new JSONObject(res);
        SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
        // stored addresses are cleared when not in sync before saving the response
        if (!syncHelper.isSynced())
            DatabaseManager.getInstance().getAddressDao().deleteWhere("address_id IS NOT NULL", new String[0]);
        // The local version is updated after the isSynced check, so the check sees the stored value.
        if (response.has("version"))
            syncHelper.setLocalVersion(response.getLong("version"));
        // saveJson receives the entire response after any clearing above, so rows deleted there
        // are replaced only by what this response contains.
        DatabaseManager.getInstance().saveJson(response);
        // The address data reaches the app only through the database write above, not through this
        // result.
        return new ApiClient.ApiCallResult(null);
    }

    Context context;
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
    private static final String PATH = "addresses";
}
