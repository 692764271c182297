/*
 * Creates a new address by posting the Address's JSON with the place id added. It returns the
 * server-assigned numeric id, or null when the response has none. setArguments expects, in order,
 * a Context, a place id, an address source and an Address.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiPostAddress extends Api {


    @Override
    public void setArguments(Object... params) {
        this.context = (Context) params[0];
        this.placeId = (String) params[1];
        this.addressSource = (String) params[2];
        this.address = (Address) params[3];
    }

    public UserApiPostAddress() {
        super(HttpRequestType.POST, API_BASE, PATH, false);
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        // address must be set by setArguments before getBody runs; place_id is added to the object
        // that toJson returns.
        JSONObject addressObject = address.toJson();
        addressObject.put("place_id", placeId);
        return addressObject;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        JSONObject dataObject = new JSONObject(res);
        // A missing id gives a null Integer rather than an exception.
        Integer addressId = dataObject.has("id") ? dataObject.getInt("id") : null;
        return new ApiClient.ApiCallResult(addressId);
    }

    private String placeId;
    private String addressSource;
    private Address address;
    Context context;
    private static final String API_BASE = "https://api.fooddelivery.example/user/api/v1";
    private static final String PATH = "addresses";
}
