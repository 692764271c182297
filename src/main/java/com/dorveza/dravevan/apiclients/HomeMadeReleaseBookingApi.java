package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives back the items held by a homemade booking when the cart is discarded.
 */
public class HomeMadeReleaseBookingApi extends Api {

    private long bookingId;

    public HomeMadeReleaseBookingApi() {
        super(HttpRequestType.PUT, "https://api.fooddelivery.example/restaurant/api/v1", "homemade/bookings/release", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The id must be passed as a Long. An Integer throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        this.bookingId = (Long) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("booking_id", bookingId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<Boolean> parseResponse(String res, int responseCode) throws JSONException {
        // Only a 200 counts as released.
        return new ApiClient.ApiCallResult<>(responseCode == 200);
    }
}
