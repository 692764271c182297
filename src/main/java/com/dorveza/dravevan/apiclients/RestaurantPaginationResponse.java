/*
 * Parses one page of the restaurant listing response on top of the base pagination fields. Cuisine
 * names from l_cuisine_ids are kept on this object and also pushed app-wide to AppDataManager.
 * Each restaurant is inserted into the local database, and the entities returned by the DAO become
 * the page items. An optional promotion block sets the banner URL and height.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantPaginationResponse extends PaginationResponse<Restaurant> {

    private List<String> cuisineIds;

    /**
     * An empty URL and a height of 0 remain when the response has no promotion block or the block
     * lacks either field.
     */
    private String promotionBannerUrl = "";
    private Integer promotionBannerHeight = 0;

    public void setPromotionBannerUrl(String promotionBannerUrl) {
        this.promotionBannerUrl = promotionBannerUrl;
    }

    public Integer getPromotionBannerHeight() {
        return promotionBannerHeight;
    }

    public void setPromotionBannerHeight(Integer promotionBannerHeight) {
        this.promotionBannerHeight = promotionBannerHeight;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // The base pagination fields are parsed before this class's own sections.
        super.parseJson(json);

        List<Restaurant> restaurantsList = new ArrayList<>();

        if (json.has("l_cuisine_ids")) {
            JSONArray resAry = json.getJSONArray("l_cuisine_ids");
            List<String> cuisineNames = new ArrayList<>();
            int len = resAry.length();
            for (int i = 0; i < len; i++) {
                String cuisineObj = resAry.getString(i);
                cuisineNames.add(cuisineObj);
            }
            // Every page that carries l_cuisine_ids overwrites the app-wide cuisine list.
            AppDataManager.getInstance().setCuisineNames(cuisineNames);
            this.cuisineIds = cuisineNames;
        }

        // When the restaurants key is present, the items are set even from an empty array, giving
        // an empty list. When the key is absent, the items are left as they were.
        if (json.has("restaurants")) {
            JSONArray resAry = json.getJSONArray("restaurants");
            if (resAry.length() > 0) {
                for (int i = 0; i < resAry.length(); i++) {
                    JSONObject restaurantObj = resAry.getJSONObject(i);
                    // Items are the DAO's return values from insertFromJson, in response order.
                    Restaurant restaurant = DatabaseManager.getInstance().getRestaurantDao().insertFromJson(restaurantObj);
                    restaurantsList.add(restaurant);
                }
            }
            setItems(restaurantsList);
        }

        if (json.has("promotion")) {
            JSONObject promotionObj = json.getJSONObject("promotion");
            if (promotionObj.has("promotion_banner_url")) {
                setPromotionBannerUrl(promotionObj.getString("promotion_banner_url"));
            }
            if (promotionObj.has("height")) {
                setPromotionBannerHeight(promotionObj.getInt("height"));
            }
        }

    }
}
