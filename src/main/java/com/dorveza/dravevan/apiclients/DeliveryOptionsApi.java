package com.dorveza.dravevan.apiclients;

import android.view.View;

import com.dorveza.dravevan.addresses.DeliveryOptionResponse;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how an order can be delivered to its address: the delivery options with their charges and
 * times. The address row's index and view travel with the call and come back in the answer.
 */
public class DeliveryOptionsApi extends Api {

    private Order order;
    private Locality locality;
    private int index;
    private View view;

    public DeliveryOptionsApi() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "delivery_options", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The order, the delivery locality, then the index and view of the address row.
        this.order = (Order) args[0];
        this.locality = (Locality) args[1];
        // Unboxed here, so the index must be a non-null Integer.
        this.index = (Integer) args[2];
        this.view = (View) args[3];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("restaurant_id", order.getRestaurantId());
        body.put("cart_amount", order.getCartTotal());
        // putOpt leaves a key out when its value is null, so a missing delivery type or coordinate
        // is left out of the body instead of being sent as null.
        body.putOpt("delivery_type", order.getDeliveryType());
        Address address = order.getAddress();
        // Without an address, only the restaurant, cart and locality fields are sent.
        if (address != null) {
            body.putOpt("address_id", address.getAddressId());
            body.putOpt("latitude", address.getLatitude());
            body.putOpt("longitude", address.getLongitude());
        }
        if (locality != null) {
            body.putOpt("locality_id", locality.getId());
            body.putOpt("place_id", locality.getPlaceId());
        }
        return body;
    }

    @Override
    public ApiClient.ApiCallResult<DeliveryOptionResponse> parseResponse(String res, int responseCode) throws JSONException {
        // A body without "payload" throws JSONException here.
        JSONObject payload = new JSONObject(res).getJSONObject("payload");
        DeliveryOptionResponse response;
        // A missing "delivery_options" array and an empty one are handled the same way.
        if (payload.optJSONArray("delivery_options") != null && payload.getJSONArray("delivery_options").length() > 0) {
            // The full response text is passed on and read again by DeliveryOptionResponse.
            response = new DeliveryOptionResponse(res, index, view);
        } else {
            // No option for this address: the server says why.
            response = new DeliveryOptionResponse(index, null, payload.optString("message", null), view);
        }
        return new ApiClient.ApiCallResult<>(response);
    }
}
