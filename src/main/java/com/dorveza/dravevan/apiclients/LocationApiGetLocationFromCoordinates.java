package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Locality$GooglePlaceType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the locality at a position with the Google reverse geocoding service, with the key and the
 * extra parameters ("geocode_params") of the settings. The locality is the result of the most
 * specific place type; a street ("route") counts only for a fix as precise as a street.
 */
public class LocationApiGetLocationFromCoordinates extends Api {

    /**
     * Only a fix of 100 m or better may resolve to a street.
     */
    private static final float ROUTE_ACCURACY_METERS = 100f;

    private Double latitude;
    private Double longitude;
    private Float accuracy;

    public LocationApiGetLocationFromCoordinates() {
        super(HttpRequestType.GET, "https://maps.googleapis.com/maps/api/geocode", "json", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Latitude and longitude as Double, then the accuracy in meters as Float.
        this.latitude = (Double) args[0];
        this.longitude = (Double) args[1];
        this.accuracy = (Float) args[2];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("latlng", latitude + "," + longitude);
        builder.appendQueryParameter("key", SettingsManager.getInstance().getGoogleApiKey());
        String url = builder.build().toString();
        // The settings give the extra parameters as a ready query string, e.g. "language=en".
        String geocodeParams = SettingsManager.getInstance().getGeocodeParams();
        // The extra parameters are appended as they are, after the builder, so they must already
        // be encoded.
        return geocodeParams.isEmpty() ? url : url + "&" + geocodeParams;
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<Locality> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        String status = json.getString("status");
        // ZERO_RESULTS gives a null locality. Any other status fails the call with error_message,
        // or with the status itself.
        if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
            return new ApiClient.ApiCallResult<>(ApiError.UNKNOWN_ERROR, json.optString("error_message", status));
        }
        JSONArray results = json.optJSONArray("results");
        // An accuracy of 80 m uses typesWithRoute. An accuracy of 150 m, or an unknown accuracy,
        // uses typesWithoutRoute.
        List<String> types = accuracy != null && accuracy <= ROUTE_ACCURACY_METERS ? Locality.typesWithRoute : Locality.typesWithoutRoute;
        if (results != null) {
            // Type order comes first: the first type that any result has wins, even when an
            // earlier result matches a later type.
            for (String type : types) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    if (hasType(result.optJSONArray("types"), type)) {
                        return new ApiClient.ApiCallResult<>(toLocality(result, type));
                    }
                }
            }
        }
        // No result names a locality here.
        return new ApiClient.ApiCallResult<>(null);
    }

    private static boolean hasType(JSONArray types, String type) throws JSONException {
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                if (type.equals(types.getString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Named after the component of the chosen type and its city, e.g. "Koramangala, Bengaluru".
     */
    private Locality toLocality(JSONObject result, String type) throws JSONException {
        String name = null;
        String city = null;
        JSONArray components = result.optJSONArray("address_components");
        if (components != null) {
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                // Only the first component of each kind is used.
                if (name == null && hasType(component.optJSONArray("types"), type)) {
                    name = component.getString("long_name");
                }
                if (city == null && hasType(component.optJSONArray("types"), "locality")) {
                    city = component.getString("long_name");
                }
            }
        }
        // Without a component of the chosen type, the formatted address is used as it is, with no
        // city added.
        if (name == null) {
            name = result.getString("formatted_address");
        } else if (city != null) {
            name = name + ", " + city;
        }
        Locality locality = new Locality();
        locality.setName(name);
        // place_id is required, and its absence throws JSONException.
        locality.setPlaceId(result.getString("place_id"));
        JSONObject position = result.optJSONObject("geometry") != null
                ? result.getJSONObject("geometry").optJSONObject("location") : null;
        // The result's own position is preferred; without one, the queried coordinates are kept.
        locality.setLatitude(position != null ? position.getDouble("lat") : latitude);
        locality.setLongitude(position != null ? position.getDouble("lng") : longitude);
        locality.setPlaceType(Locality$GooglePlaceType.fromTypeName(type));
        return locality;
    }
}
