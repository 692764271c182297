package com.dorveza.dravevan.apiclients;

import android.location.Location;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a typed word to the localities the service knows, nearest first when the device
 * location is known.
 */
public class LocalityApiCustomAutoComplete extends Api {

    private String input;
    private Location location;

    public LocalityApiCustomAutoComplete() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "localities/autocomplete", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The word, then the device location, which may be null.
        this.input = (String) args[0];
        this.location = (Location) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("input", input);
        // The coordinates are sent as "lat,lng", for example "12.97,77.59". Without a location the
        // parameter is left out.
        if (location != null) {
            builder.appendQueryParameter("coordinates", location.getLatitude() + "," + location.getLongitude());
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<ArrayList<Locality>> parseResponse(String res, int responseCode) throws JSONException {
        JSONArray array = new JSONObject(res).getJSONArray("localities");
        ArrayList<Locality> localities = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // id and name are required. place_id and the coordinates stay null when absent, and
            // is_big_locality defaults to false.
            Locality locality = new Locality(json.getString("id"), json.getString("name"), json.optString("place_id", null),
                    json.has("latitude") ? json.getDouble("latitude") : null,
                    json.has("longitude") ? json.getDouble("longitude") : null,
                    json.optBoolean("is_big_locality", false), 0);
            localities.add(locality);
        }
        return new ApiClient.ApiCallResult<>(localities);
    }
}
