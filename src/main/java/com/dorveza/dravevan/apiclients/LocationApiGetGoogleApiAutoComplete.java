package com.dorveza.dravevan.apiclients;

import android.location.Location;
import android.net.Uri;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Locality$GooglePlaceType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a typed word to places with the Google Places autocomplete service, with the key from
 * the settings, biased to the device location when it is known.
 */
public class LocationApiGetGoogleApiAutoComplete extends Api {

    /**
     * 50000 meters is a 50 km bias circle around the device.
     */
    private static final int BIAS_RADIUS_METERS = 50000;

    private String input;
    private Location location;

    public LocationApiGetGoogleApiAutoComplete() {
        super(HttpRequestType.GET, "https://maps.googleapis.com/maps/api/place/autocomplete", "json", false);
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
        builder.appendQueryParameter("key", SettingsManager.getInstance().getGoogleApiKey());
        // location and radius are sent together or not at all.
        if (location != null) {
            builder.appendQueryParameter("location", location.getLatitude() + "," + location.getLongitude());
            builder.appendQueryParameter("radius", Integer.toString(BIAS_RADIUS_METERS));
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<ArrayList<Locality>> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        String status = json.getString("status");
        ArrayList<Locality> localities = new ArrayList<>();
        // ZERO_RESULTS is a success with an empty list. Any other status fails the call with the
        // service's error_message, or with the status itself when there is none.
        if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
            return new ApiClient.ApiCallResult<>(ApiError.UNKNOWN_ERROR, json.optString("error_message", status));
        }
        JSONArray predictions = json.optJSONArray("predictions");
        // Because count is 0 when there are no predictions, the relevance division below never
        // runs on an empty list.
        int count = predictions != null ? predictions.length() : 0;
        for (int i = 0; i < count; i++) {
            JSONObject prediction = predictions.getJSONObject(i);
            // Relevance falls evenly from 1 by position. With 4 predictions the values are 1,
            // 0.75, 0.5 and 0.25, and the last is 1/count, never 0.
            Locality locality = new Locality();
            locality.setName(prediction.getString("description"));
            locality.setPlaceId(prediction.getString("place_id"));
            // A prediction without types gets NONE.
            locality.setPlaceType(placeTypeOf(prediction.optJSONArray("types")));
            // The service lists the best match first.
            locality.setRelevance((float) (count - i) / count);
            localities.add(locality);
        }
        return new ApiClient.ApiCallResult<>(localities);
    }

    /**
     * The most specific of the place's types, in the order of {@link Locality#typesWithRoute}.
     */
    static Locality$GooglePlaceType placeTypeOf(JSONArray types) throws JSONException {
        if (types != null) {
            // The order of typesWithRoute decides the result, not the order in which the place
            // lists its types.
            for (String type : Locality.typesWithRoute) {
                for (int i = 0; i < types.length(); i++) {
                    if (type.equals(types.getString(i))) {
                        return Locality$GooglePlaceType.fromTypeName(type);
                    }
                }
            }
        }
        return Locality$GooglePlaceType.NONE;
    }
}
