/*
 * Holds one search suggestion as a plain name plus a formatted version, and builds it from a JSON
 * object.
 */
package com.dorveza.dravevan.magicalfridge.search;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion {
    public final String name;
    public final String formattedName;

    public Suggestion(String name, String formattedName) {
        this.name = name;
        this.formattedName = formattedName;
    }

    /**
     * Both keys are read with getString, so a missing key throws JSONException instead of yielding
     * null.
     */
    public static Suggestion fromJson(JSONObject json) throws JSONException {
        return new Suggestion(
                json.getString("name"),
                json.getString("formatted_name"));
    }
}
