/*
 * Fetches the cuisine list with a GET request and stores it in the local database, clearing the
 * stored cuisines first when the sync helper reports them out of date. The caller must pass a
 * Context through setArguments before the reply is parsed, because parseResponse uses it to build
 * the SyncHelper. The request has no body, and the result carries no data, only a success flag.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api for calling the <code>cuisines</code> endpoint.
 */
public class RestaurantApiGetCuisines extends Api
{
    /**
     * Set by setArguments and read in parseResponse; it stays null until setArguments runs.
     */
    Context context;

    public RestaurantApiGetCuisines()
    {
        super(Api.HttpRequestType.GET,
                "https://api.fooddelivery.example/restaurant/api/v1",
                "cuisines",
                true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
    {
        this.context = (Context)params[0];
    }

    @Override
    public JSONObject getBody() throws JSONException
    {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
    {
        JSONObject jsonResult = new JSONObject(result);

        SyncHelper sh = new SyncHelper(context, SyncKeys.CUISINE);
        if (!sh.isUpToDate())
            DatabaseManager.getInstance().getCuisineDao().deleteAll();
        // The version is recorded after the up-to-date check, so the check above compares the
        // stored cuisines' version with the server's.
        if (jsonResult.has("version"))
            sh.setLocalVersion(jsonResult.getLong("version"));

        // The save comes after any deleteAll above, so a stale set is cleared before the new reply
        // is written.
        DatabaseManager.getInstance().saveJson(jsonResult);

        // No payload is returned, so callers can read only the success flag.
        ApiCallResult apiResult = new ApiCallResult(null);
        apiResult.setSuccess(true);
        return apiResult;
    }
}
