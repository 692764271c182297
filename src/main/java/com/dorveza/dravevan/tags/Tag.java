/*
 * A Serializable pair of id and name for a user tag, converted to and from JSON objects with the
 * keys id and name.
 */
package com.dorveza.dravevan.tags;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Serializable {

    private final String id;
    public final String name;

    public Tag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("name", name);
        } catch (JSONException e) {
            // A failed put returns null instead of throwing, so callers must check the result.
            object = null;
            e.printStackTrace();
        }

        return object;
    }

    /**
     * getString throws JSONException when either key is missing.
     */
    public static Tag fromJson(JSONObject object) throws JSONException {
        return new Tag(object.getString("id"), object.getString("name"));
    }
}
