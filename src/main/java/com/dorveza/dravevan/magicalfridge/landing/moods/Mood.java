/*
 * An immutable food mood with a numeric id, a name and an image URL, built from a JSON object.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model defining a given food mood
 */
public class Mood {
    public final int id;
    public final String name;
    public final String imageUrl;

    public Mood(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads id, name and image_url. If any key is missing or cannot be converted, it returns null
     * after printing the stack trace.
     */
    public static Mood parse(JSONObject moodJson) {
        try {
            return new Mood(moodJson.getInt("id"), moodJson.getString("name"), moodJson.getString("image_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
