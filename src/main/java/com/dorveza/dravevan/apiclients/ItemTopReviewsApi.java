package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the top reviews of an item.
 */
public class ItemTopReviewsApi extends Api {

    private String itemId;

    public ItemTopReviewsApi() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/api/v2", "items/:item_id/reviews", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.itemId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // The item id must not be null, because String.replace throws on a null replacement. No
        // query parameters are added.
        return builder.build().toString().replace(":item_id", itemId);
    }

    @Override
    public JSONObject getBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult<List<ItemReview>> parseResponse(String res, int responseCode) throws JSONException {
        // A missing "reviews" array throws JSONException. The reviews keep the server's order.
        JSONArray array = new JSONObject(res).getJSONArray("reviews");
        List<ItemReview> reviews = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            reviews.add(ItemReview.fromJson(array.getJSONObject(i)));
        }
        return new ApiClient.ApiCallResult<>(reviews);
    }
}
