/*
 * Updates an existing address by posting its JSON to a path that embeds the address id, and
 * returns the id from the response.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiUpdateAddress extends Api {

    private Address address;
    private String addressId;

    @Override
    public void setArguments(Object... params) {
        this.address = (Address) params[0];
        // The id is captured when setArguments runs and must be non-null; later changes to the
        // Address's id do not reach the URL.
        addressId = address.getAddressId().toString();
    }

    public UserApiUpdateAddress() {
        super(HttpRequestType.POST, API_BASE, updatePath, false);
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        String url = builder.build().toString();
        // The placeholder is replaced as plain text, so id 42 turns addresses/:address_id into
        // addresses/42.
        return url.replace(":address_id", addressId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return address.toJson();
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject dataObject = new JSONObject(res);
        // id is required here; a response without it throws JSONException.
        Integer addressId = dataObject.getInt("id");
        return new ApiClient.ApiCallResult(addressId);
    }

    private static String updatePath = "addresses/:address_id";
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
}
