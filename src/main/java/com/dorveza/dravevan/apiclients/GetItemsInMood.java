package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the items of a mood that deliver to a locality. Items, their sizes and restaurants are
 * saved together, and the items are returned in the server's order.
 */
public class GetItemsInMood extends Api {

    private String moodId;
    private Locality locality;

    public GetItemsInMood() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "moods/:mood_id/items", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The mood id, then the locality, which may be null.
        this.moodId = (String) args[0];
        this.locality = (Locality) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // A locality without an id sends no locality_id.
        if (locality != null && locality.getId() != null) {
            builder.appendQueryParameter("locality_id", locality.getId());
        }
        // The mood id must not be null, because String.replace throws on a null replacement.
        return builder.build().toString().replace(":mood_id", moodId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<List<Item>> parseResponse(String res, int responseCode) throws JSONException {
        return new ApiClient.ApiCallResult<>(saveItems(new JSONObject(res)));
    }

    /**
     * Saves {items, item_sizes, restaurants} and reads the items back, in the order given.
     */
    static List<Item> saveItems(JSONObject json) throws JSONException {
        // The array is read before saving, so a response without "items" throws before anything is
        // written.
        JSONArray items = json.getJSONArray("items");
        DatabaseManager.getInstance().saveJson(json);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getString("id"));
        }
        // The items come back from the database, so they carry what saveJson stored rather than
        // the raw JSON.
        return DatabaseManager.getInstance().getItemDao().getItemsByIds(ids);
    }
}
