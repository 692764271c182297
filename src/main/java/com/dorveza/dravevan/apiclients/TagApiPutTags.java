/*
 * Sends a POST whose body lists the ids of the given tags under tag_ids, and hands back the parsed
 * JSON response as it arrives.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.tags.Tag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagApiPutTags extends Api {
    List<Tag> tags;

    public TagApiPutTags() {
        super(HttpRequestType.POST, API_BASE, PATH, false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The cast is unchecked, so a list holding values that are not Tag objects fails only when
        // getBody iterates it.
        tags = (List<Tag>) params[0];
    }


    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject dataObject = new JSONObject();
        JSONArray tagsJson = new JSONArray();
        // With no tags set, tag_ids is sent as an empty array rather than left out.
        if (tags != null) {
            for (Tag tag : tags) {
                tagsJson.put(tag.getId());
            }
        }
        dataObject.put("tag_ids", tagsJson);
        return dataObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject response = new JSONObject(res);
        return new ApiClient.ApiCallResult(response);
    }

    private static final String API_BASE = "https://api.fooddelivery.example/api/v1/tags";
    private static final String PATH = "";
}
