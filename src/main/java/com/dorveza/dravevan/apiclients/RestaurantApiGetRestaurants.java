/*
 * Requests one page of restaurants with a POST. The body is built by the pagination request object
 * and given the locality's position. The place id is sent if there is one, and otherwise
 * comma-joined coordinates with an optional accuracy. The response JSON is turned into a
 * RestaurantPaginationResponse that parseResponse returns.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurants extends Api {

    public RestaurantApiGetRestaurants() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "restaurants/paginate", false);
    }

    private Locality locality;
    private RestaurantPaginationRequest request;
    private Context context;

    @Override
    public void setArguments(Object... args) {
        // Argument order is locality, pagination request, then Context; a wrong type throws
        // ClassCastException.
        this.locality = (Locality) args[0];
        this.request = (RestaurantPaginationRequest) args[1];
        this.context = (Context) args[2];
    }

    @Override
    protected String buildUrl(Uri.Builder baseUrl) {
        return baseUrl.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        // request must be set, or toJson throws NullPointerException.
        JSONObject body = request.toJson();
        if (locality == null || body == null) {
            // With no locality, or no body from the request, the body is returned without location
            // fields and may be null.
            return body;
        }
        // A place id is preferred; coordinates are sent only when it is missing
        if (locality.getPlaceId() != null) {
            body.put("place_id", locality.getPlaceId());
        } else if (locality.getLatitude() != null && locality.getLongitude() != null) {
            // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25"; the values are
            // joined as text.
            body.put("coordinates", locality.getLatitude() + "," + locality.getLongitude());
            // Accuracy is sent only when it is positive, so 0 leaves the field out.
            if (locality.getAccuracy() > 0.0f) {
                body.put("accuracy", locality.getAccuracy());
            }
        }
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<RestaurantPaginationResponse> parseResponse(String serverResponse, int responseCode) throws JSONException {
        JSONObject responseObject = new JSONObject(serverResponse);
        RestaurantPaginationResponse paginationResponse = new RestaurantPaginationResponse();
        paginationResponse.parseJson(responseObject);
        return new ApiClient.ApiCallResult<>(paginationResponse);
    }
}
