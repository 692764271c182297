package com.dorveza.dravevan.apiclients;

import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.magicalfridge.search.ItemSuggestion;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestion;
import com.dorveza.dravevan.magicalfridge.search.Suggestion;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggestions for a partly typed search: words, restaurants and items. The request id comes back
 * with the answer, so the caller can drop answers to older requests; the search token is handed
 * back on the next request.
 */
public class SearchSuggestionsApi extends Api {

    /**
     * Maps snake_case keys to camelCase fields, for example formatted_name to formattedName. It is
     * used only for item suggestions.
     */
    private static final Gson FIELDS_BY_NAME = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private int requestId;
    private String input;
    private String localityId;
    private String searchToken;

    public SearchSuggestionsApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "search/suggestions", false);
    }

    /**
     * args[0] must be a non-null Integer, because it is unboxed into an int.
     */
    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Request id, typed text, locality id, then the token of the last answer (null at first).
        this.requestId = (Integer) args[0];
        this.input = (String) args[1];
        this.localityId = (String) args[2];
        this.searchToken = (String) args[3];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // The builder encodes query values. input is sent even when it is empty.
        builder.appendQueryParameter("input", input);
        builder.appendQueryParameter("request_id", Integer.toString(requestId));
        if (localityId != null) {
            builder.appendQueryParameter("locality_id", localityId);
        }
        // An empty token is left out like a null one, so the first request sends none.
        if (!TextUtils.isEmpty(searchToken)) {
            builder.appendQueryParameter("search_token", searchToken);
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<SuggestionResponse> parseResponse(String res, int responseCode) throws JSONException {
        JSONObject json = new JSONObject(res);
        List<Suggestion> suggestions = new ArrayList<>();
        JSONArray array = json.getJSONArray("suggestions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject suggestion = array.getJSONObject(i);
            // A suggestion without a type counts as a word, and so does any type other than
            // RESTAURANT or ITEM.
            String type = suggestion.optString("type", "WORD");
            if (type.equals("RESTAURANT")) {
                suggestions.add(RestaurantSuggestion.fromJson2(suggestion));
            } else if (type.equals("ITEM")) {
                // An item suggestion's fields are set by name (its names are final in Suggestion):
                // the payload, with the suggestion's name and formatted name.
                JSONObject fields = suggestion.getJSONObject("payload")
                        .put("name", suggestion.getString("name")).put("formatted_name", suggestion.getString("formatted_name"));
                // The puts above change the payload object itself. name and formatted_name
                // override payload keys of the same name. A missing payload, name or
                // formatted_name throws JSONException.
                suggestions.add(FIELDS_BY_NAME.fromJson(fields.toString(), ItemSuggestion.class));
            } else {
                suggestions.add(Suggestion.fromJson(suggestion));
            }
        }
        // When the answer lacks them, the sent request id and token are used instead, so a caller
        // comparing ids still sees this request's id.
        return new ApiClient.ApiCallResult<>(new SuggestionResponse(json.optInt("request_id", requestId),
                json.optString("search_token", searchToken), suggestions));
    }

    /**
     * Holds one answer. The suggestion list is kept as passed.
     */
    public static class SuggestionResponse {
        private final int requestId;
        private final String searchToken;
        private final List<Suggestion> suggestions;

        public SuggestionResponse(int requestId, String searchToken, List<Suggestion> suggestions) {
            this.requestId = requestId;
            this.searchToken = searchToken;
            this.suggestions = suggestions;
        }

        public int getRequestId() {
            return requestId;
        }

        public String getSearchToken() {
            return searchToken;
        }

        public List<Suggestion> getSuggestions() {
            return suggestions;
        }
    }
}
