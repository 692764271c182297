package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the URL that the wallet top-up returns to after the payment.
 */
public class RestaurantApiAddMoneyReturnUrl extends Api {

    public RestaurantApiAddMoneyReturnUrl() {
        super(HttpRequestType.GET, "https://api.shop.example/restaurant/payment", "add_money_return_url", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The call takes no arguments.
    }

    @Override
    public JSONObject getBody() throws JSONException {
        // GET request, so there is no body.
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<String> parseResponse(String res, int responseCode) throws JSONException {
        // getString throws JSONException when return_url is absent or null.
        return new ApiClient.ApiCallResult<>(new JSONObject(res).getString("return_url"));
    }
}
