/*
 * Holds a titled list of moods parsed from a JSON string with a title and a moods array. Each
 * entry of the array wraps its mood under the key "mood".
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for a decision anchor
 */
public class DecisionAnchor {
    public final String title;
    public final List<Mood> moods;

    public DecisionAnchor(String title, List<Mood> moods) {
        this.title = title;
        this.moods = moods;
    }

    /**
     * Returns null, after printing the stack trace, when the text is not JSON or lacks title,
     * moods or an entry's mood object. A mood that Mood.parse rejects is added as null, so one
     * entry with a valid mood yields a one-element list.
     */
    public static DecisionAnchor parse(String data) {
        try {
            JSONObject json = new JSONObject(data);

            String title = json.getString("title");

            JSONArray moodArray = json.getJSONArray("moods");

            List<Mood> moods = new ArrayList<>();

            for (int i = 0; i < moodArray.length(); ++i) {
                JSONObject mood_json = moodArray.getJSONObject(i);
                moods.add(Mood.parse(mood_json.getJSONObject("mood")));
            }

            return new DecisionAnchor(title, moods);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
