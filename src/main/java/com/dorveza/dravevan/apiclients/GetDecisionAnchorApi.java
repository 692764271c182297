package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the decision anchors of the landing screen for a locality: titled groups of moods.
 */
public class GetDecisionAnchorApi extends Api {

    private String localityId;

    public GetDecisionAnchorApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "decision_anchors", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.localityId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        if (localityId != null) {
            builder.appendQueryParameter("locality_id", localityId);
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<List<DecisionAnchor>> parseResponse(String res, int responseCode) throws JSONException {
        // A missing "decision_anchors" array fails the call with JSONException. An empty array
        // gives an empty list.
        JSONArray array = new JSONObject(res).getJSONArray("decision_anchors");
        List<DecisionAnchor> anchors = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // DecisionAnchor.parse takes text, so each entry is turned back into a string. Entries
            // it returns null for are dropped, and the rest keep the server's order.
            DecisionAnchor anchor = DecisionAnchor.parse(array.getJSONObject(i).toString());
            if (anchor != null) {
                anchors.add(anchor);
            }
        }
        return new ApiClient.ApiCallResult<>(anchors);
    }
}
