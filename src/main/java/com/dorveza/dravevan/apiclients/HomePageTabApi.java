package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.tags.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the home page of a locality: its tabs (kept by HomePageTabHelper), the screen to show
 * next, the onboarding tags and the greeting.
 */
public class HomePageTabApi extends Api {

    private Locality locality;

    public HomePageTabApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "home_page_tabs", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.locality = (Locality) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // With neither a place id nor both coordinates, only the locality id is sent, if there is
        // one.
        if (locality != null) {
            if (locality.getId() != null) {
                builder.appendQueryParameter("locality_id", locality.getId());
            }
            // A place id takes precedence over coordinates, which are sent as "lat,lng".
            if (locality.getPlaceId() != null) {
                builder.appendQueryParameter("place_id", locality.getPlaceId());
            } else if (locality.getLatitude() != null && locality.getLongitude() != null) {
                builder.appendQueryParameter("coordinates", locality.getLatitude() + "," + locality.getLongitude());
            }
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<HomePageTabResponseData> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        HomePageTabResponseData data = new HomePageTabResponseData();
        // The helper keeps the tabs and the locality id, and tells whether the locality is active.
        data.status = HomePageTabHelper.getInstance().parseTabsResponse(res);
        // This changes the caller's locality object. A locality without an id takes the one the
        // helper read, and only on SUCCESS.
        if (data.status == StatusCode.SUCCESS && locality != null && locality.getId() == null) {
            locality.setId(HomePageTabHelper.getInstance().getLocalityId());
        }
        // A next_fragment that is not a NextFragment name throws IllegalArgumentException, not
        // JSONException. A missing one means TABS.
        data.nextFragment = HomePageTabResponseData.NextFragment.valueOf(json.optString("next_fragment", "TABS"));
        // Tags and greeting are optional. Without them the tag list stays empty and greeting stays
        // null.
        JSONArray tags = json.optJSONArray("tags");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                data.tags.add(Tag.fromJson(tags.getJSONObject(i)));
            }
        }
        if (json.optJSONObject("greeting") != null) {
            data.greeting = GreetingViewModel.fromJson(json.getJSONObject("greeting").toString());
        }
        return new ApiClient.ApiCallResult<>(data);
    }
}
