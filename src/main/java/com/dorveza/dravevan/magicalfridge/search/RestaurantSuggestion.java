/*
 * Restaurant search suggestion that extends the base name and formatted name with id, rating,
 * delivery time, cuisines and image. It can be parsed from a JSON suggestion object.
 */
package com.dorveza.dravevan.magicalfridge.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantSuggestion extends Suggestion {

    public final String id;
    public final float rating;
    public final int deliveryTime;
    public final List<String> cuisines;
    public final String imageUrl;

    public RestaurantSuggestion(String id, String name, String formattedName, double rating, int deliveryTime, List<String> cuisines, String imageUrl) {
        super(name, formattedName);
        this.id = id;
        // The double rating is narrowed to float.
        this.rating = (float)rating;
        this.deliveryTime = deliveryTime;
        this.cuisines = cuisines;
        this.imageUrl = imageUrl;
    }

    public static RestaurantSuggestion fromJson2(JSONObject json) throws JSONException {
        // Name and formatted name come from the base parser; the rest is read from the nested
        // payload object.
        Suggestion u = Suggestion.fromJson(json);

        JSONObject payload = json.getJSONObject("payload");

        List<String> cuisines = new ArrayList<>();
        // The payload keys id, rating and cuisine_names are required, and a missing one throws
        // JSONException. delivery_time is optional and defaults to 0.
        JSONArray cuisinesList = payload.getJSONArray("cuisine_names");
        for(int i = 0; i < cuisinesList.length(); i++) {
            cuisines.add(cuisinesList.getString(i));
        }
        return new RestaurantSuggestion(
                payload.getString("id"),
                u.name,
                u.formattedName,
                payload.getDouble("rating"),
                payload.optInt("delivery_time", 0),
                cuisines,
                null);
    }

}
