package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.popups.GenericPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the server's popups and registers each under its id, the name of the screen that shows
 * it (e.g. "home_page").
 */
public class GetPopups extends Api {

    public GetPopups() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v1", "popups", false);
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
    public ApiClient.ApiCallResult<List<GenericPopup>> parseResponse(String res, int responseCode) throws JSONException {
        // A missing "popups" array fails the call with JSONException.
        JSONArray array = new JSONObject(res).getJSONArray("popups");
        List<GenericPopup> popups = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            GenericPopup popup = GenericPopup.fromJson(array.getJSONObject(i));
            // A popup already registered keeps its shown flag.
            if (!GenericPopup.getRegistry().containsKey(popup.getId())) {
                GenericPopup.getRegistry().put(popup.getId(), popup);
            }
            // The list holds the popup just parsed, even when the registry keeps an earlier one
            // with the same id, so the two objects can differ. Within one answer, the first popup
            // of an id is the one registered.
            popups.add(popup);
        }
        return new ApiClient.ApiCallResult<>(popups);
    }
}
