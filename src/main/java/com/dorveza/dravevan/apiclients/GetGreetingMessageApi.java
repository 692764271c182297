package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the greeting of the landing screen ({title, description}).
 */
public class GetGreetingMessageApi extends Api {

    public GetGreetingMessageApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "greeting", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // The call takes no arguments.
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<GreetingViewModel> parseResponse(String res, int responseCode) throws JSONException {
        // The whole answer is the greeting and is passed on as raw text. The response code is not
        // checked.
        return new ApiClient.ApiCallResult<>(GreetingViewModel.fromJson(res));
    }
}
