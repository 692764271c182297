/*
 * Fetches the tag list for one locality with a GET request and converts each entry into a Tag made
 * of an id and a name. setArguments stores the locality id that buildUrl then appends as a query
 * parameter, so it must be called first.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagApiGetTags extends Api {
    private String localityId;

    public TagApiGetTags() {
        super(HttpRequestType.GET, API_BASE, PATH, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        localityId = (String) params[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("locality_id", localityId);
        return builder.build().toString();
    }


    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject respObject = new JSONObject(res);
        List<Tag> tags = new ArrayList<>();
        JSONArray tagsJson = respObject.getJSONArray("tags");
        for (int i = 0; i < tagsJson.length(); i++) {
            // Every element must carry both id and name; one missing field throws JSONException
            // and aborts the whole list instead of skipping that entry.
            tags.add(new Tag(tagsJson.getJSONObject(i).getString("id"), tagsJson.getJSONObject(i).getString("name")));
        }
        return new ApiClient.ApiCallResult(tags);
    }
    private static final String API_BASE = "https://api.fooddelivery.example/api/v1/tags";
    private static final String PATH = "";
}
