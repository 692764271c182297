/*
 * Defines a GET request for bank codes that takes no arguments and sends no body. It adds a fixed
 * sdk query parameter to the URL, and its parser turns the response's banks array into a BankInfo
 * list wrapped in an ApiClient result.
 */
package com.dorveza.dravevan.payment;

import android.net.Uri;

import com.dorveza.dravevan.apiclients.Api;
import com.dorveza.dravevan.apiclients.ApiClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetBankInfo extends Api {
    private static String endpoint = "get_bank_codes";

    public RestaurantApiGetBankInfo() {
        super(Api.HttpRequestType.GET, "https://api.shop.example/restaurant/payment", endpoint, false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {

    }

    @Override
    protected String buildUrl(Uri.Builder uri) {
        uri.appendQueryParameter("sdk", "CITRUS");
        return uri.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String data, int statusCode) throws JSONException {

        // The status code is not checked. A body without a banks array makes getJSONArray throw a
        // JSONException, which propagates to the caller.
        JSONObject obj = new JSONObject(data);
        JSONArray banks = obj.getJSONArray("banks");
        List<BankInfo> bankList = BankInfo.parseBankList(banks);
        return new ApiClient.ApiCallResult<>(bankList);

    }

}
