package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Item;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the add-ons offered with an item in a locality; they are saved like the items of a mood.
 */
public class GetAddonsApi extends Api {

    private String sourceId;
    private String localityId;

    public GetAddonsApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "items/:item_id/addons", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The id of the item the add-ons go with, then the locality id, which may be null.
        this.sourceId = (String) args[0];
        this.localityId = (String) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // With a null locality id no locality_id parameter is sent.
        if (localityId != null) {
            builder.appendQueryParameter("locality_id", localityId);
        }
        // The item id must not be null, because String.replace throws on a null replacement.
        return builder.build().toString().replace(":item_id", sourceId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<List<Item>> parseResponse(String res, int responseCode) throws JSONException {
        // Parsing writes the add-ons to the database before they are returned, whatever the
        // response code.
        return new ApiClient.ApiCallResult<>(GetItemsInMood.saveItems(new JSONObject(res)));
    }
}
