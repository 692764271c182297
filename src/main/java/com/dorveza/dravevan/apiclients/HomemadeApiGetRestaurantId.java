package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which homemade kitchen serves a locality. The answer must name it ("restaurant_id"); one
 * that does not fails as INVALID_JSON, which the callers read as a locality not served.
 */
public class HomemadeApiGetRestaurantId extends Api {

    private String localityId;

    public HomemadeApiGetRestaurantId() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "homemade/restaurant", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The locality, or its id.
        this.localityId = args[0] instanceof Locality ? ((Locality) args[0]).getId() : (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        if (localityId != null) {
            builder.appendQueryParameter("locality_id", localityId);
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<JSONObject> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        // isNull is true both for a missing key and for an explicit JSON null, so either one fails
        // the call.
        if (json.isNull("restaurant_id")) {
            throw new JSONException("No homemade kitchen serves this locality");
        }
        // The whole answer is returned, not just the id.
        return new ApiClient.ApiCallResult<>(json);
    }
}
