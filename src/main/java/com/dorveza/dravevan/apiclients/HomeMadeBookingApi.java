package com.dorveza.dravevan.apiclients;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books the homemade items of the cart for a delivery slot. The body is built by the caller:
 * {order_items:[{item_size_id, quantity}], timing_slot:{start_time, end_time}, booking_id?}.
 */
public class HomeMadeBookingApi extends Api {

    private JSONObject booking;

    public HomeMadeBookingApi() {
        super(HttpRequestType.POST, "https://api.fooddelivery.example/restaurant/api/v1", "homemade/bookings", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // This must be set before getBody, which otherwise throws NullPointerException on
        // toString.
        this.booking = (JSONObject) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        // A copy, since the client adds its common parameters to the body it is given.
        return new JSONObject(booking.toString());
    }

    @Override
    public ApiClient.ApiCallResult<BookingResponse> parseResponse(String res, int responseCode) throws JSONException {
        return new ApiClient.ApiCallResult<>(BookingResponse.fromJson(new JSONObject(res)));
    }

    /**
     * The answer to a booking: whether every item was in stock, the booking id and until when (ms)
     * it holds, and the count still available of each item size.
     */
    public static class BookingResponse {
        private String status;
        private long bookingId;
        private long validUntil;
        private JSONArray itemStock;

        public static BookingResponse fromJson(JSONObject json) throws JSONException {
            BookingResponse response = new BookingResponse();
            // status is required, and an answer without it fails the whole call.
            response.status = json.getString("status");
            // A missing booking_id or valid_until reads as 0.
            response.bookingId = json.optLong("booking_id", 0L);
            response.validUntil = json.optLong("valid_until", 0L);
            // A missing item_stock becomes an empty array, so getItemStock never returns null.
            response.itemStock = json.optJSONArray("item_stock");
            if (response.itemStock == null) {
                response.itemStock = new JSONArray();
            }
            return response;
        }

        /**
         * A status other than IN_STOCK and OUT_OF_STOCK makes both checks false.
         */
        public boolean isInStock() {
            return "IN_STOCK".equals(status);
        }

        public boolean isOutOfStock() {
            return "OUT_OF_STOCK".equals(status);
        }

        public long getBookingId() {
            return bookingId;
        }

        public long getValidUntil() {
            return validUntil;
        }

        public JSONArray getItemStock() {
            return itemStock;
        }
    }
}
