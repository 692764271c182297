/*
 * Runs a GET search for a text input within a locality and turns the JSON payload into a
 * SearchResult. setArguments must run before buildUrl, because the URL is built from the fields it
 * sets. parseResponse reads up to three optional payload sections. Moods are parsed directly.
 * Items and restaurants are first written to the local database through DatabaseManager and then
 * read back as entity objects. Items are kept only if they report isAvailable, and the response's
 * top-level meta is passed along with the results.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantDao;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearch;
import com.dorveza.dravevan.magicalfridge.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultApi extends Api {
    private String searchInput;
    private String localityId;
    private String meta;

    public SearchResultApi() {
        super(HttpRequestType.GET, API_BASE, PATH, true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        searchInput = (String) params[0];
        localityId = (String) params[1];
        // The third argument is optional; when it is absent or null, meta keeps the value it
        // already held on this instance.
        if (params.length > 2 && params[2] != null) {
            meta = (String) params[2];
        }
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("input", searchInput);
        builder.appendQueryParameter("locality_id", localityId);
        // Both an unset meta and an empty string leave the parameter out of the URL.
        if (!TextUtils.isEmpty(meta))
            builder.appendQueryParameter("meta", meta);
        builder.appendQueryParameter("environment", "global");
        builder.appendQueryParameter("search_id", "dummy");
        return builder.build().toString();
    }


    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String res, int responseCode) throws JSONException {
        // getJSONObject throws JSONException when payload is absent, so such a response fails the
        // whole parse instead of giving empty lists.
        JSONObject response = new JSONObject(res);
        JSONObject payload = response.getJSONObject("payload");
        List<Item> itemResults = new ArrayList<>();
        List<Mood> moodResults = new ArrayList<>();
        List<RestaurantSearch> restaurantSearchResult = new ArrayList<>();
        if (payload.has("moods")) {
            JSONArray results = payload.optJSONObject("moods").getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                Mood mood = Mood.parse(results.getJSONObject(i));
                moodResults.add(mood);
            }
        }
        if (payload.has("items")) {
            JSONArray results = payload.getJSONObject("items").getJSONArray("results");
            JSONArray itemSizes = payload.getJSONObject("items").getJSONArray("item_sizes");
            JSONArray restaurants = payload.getJSONObject("items").getJSONArray("restaurants");
            // The three arrays are regrouped under one object so saveJson can store items, sizes
            // and restaurants in a single call before the ids are looked up.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", results);
            jsonObject.put("item_sizes", itemSizes);
            jsonObject.put("restaurants", restaurants);
            DatabaseManager.getInstance().saveJson(jsonObject);
            List<String> searchIds = new ArrayList<>();
            // An entry without a readable id is logged and skipped, so the id list can be shorter
            // than results; getItemsByIds then returns only the rows the database holds for those
            // ids.
            for (int i = 0; i < results.length(); i++) {
                try {
                    String id = results.getJSONObject(i).getString("id");
                    searchIds.add(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            itemResults = DatabaseManager.getInstance().getItemDao().getItemsByIds(searchIds);
        }
        if (payload.has("restaurants")) {
            JSONArray results = payload.getJSONObject("restaurants").getJSONArray("results");
            RestaurantDao dao = DatabaseManager.getInstance().getRestaurantDao();
            for (int i = 0; i < results.length(); i++) {
                // The restaurant is inserted from JSON and read back by id; a tap on the result
                // loads it again to open its menu.
                dao.insertFromJson(results.getJSONObject(i).getJSONObject("restaurant"));
                Restaurant restaurant = dao.load(results.getJSONObject(i).getJSONObject("restaurant").getString("id"));
                List<String> restaurants = new ArrayList<>();
                // item_links is optional; without it the RestaurantSearch gets an empty list.
                if (results.getJSONObject(i).has("item_links")) {
                    JSONArray array = results.getJSONObject(i).getJSONArray("item_links");

                    for (int j = 0; j < array.length(); j++) {
                        restaurants.add(array.getString(j));
                    }
                }
                RestaurantSearch search = new RestaurantSearch(restaurant, restaurants);
                restaurantSearchResult.add(search);
            }
        }
        // Only items are filtered; moods and restaurant matches pass through unchanged. For
        // example, three stored items with one unavailable yield two.
        List<Item> availableItems = new ArrayList<>();
        for (Item item : itemResults) {
            if (item.isAvailable())
                availableItems.add(item);
        }
        // optString yields an empty string rather than null when the top-level meta key is
        // missing.
        return new ApiClient.ApiCallResult(new SearchResult(availableItems, moodResults, restaurantSearchResult, response.optString("meta")));
    }
    private static final String API_BASE = "https://api.fooddelivery.example/api/v2";
    private static final String PATH = "search";
}
