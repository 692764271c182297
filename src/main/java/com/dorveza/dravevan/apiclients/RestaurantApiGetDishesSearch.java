/*
 * Runs a dish search by text within a locality and returns the matching dishes along with the
 * discount and cashback rewards in the reply. setArguments takes input, locality id and width,
 * each converted with toString, and buildUrl sends them as query parameters. parseResponse builds
 * Dish objects stamped with the reply's image height, stores every reward through the reward DAO,
 * and returns a three-element array of dishes, optional status code and rewards.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.offers.RewardType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api for calling the <code>search_dishes</code> endpoint.
 */
public class RestaurantApiGetDishesSearch extends Api
{
    String input;
    String localityId;
    /**
     * Sent as the width query parameter and kept as text, since setArguments calls toString on
     * whatever is passed.
     */
    String width;

    public RestaurantApiGetDishesSearch()
    {
        super(Api.HttpRequestType.GET,
                "https://api.fooddelivery.example/restaurant/api/v1",
                "search_dishes",
                false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException
    {
        this.input = params[0].toString();
        this.localityId = params[1].toString();
        this.width = params[2].toString();
    }

    @Override
    public JSONObject getBody() throws JSONException
    {
        return null;
    }

    @Override
    public ApiCallResult parseResponse(String result, int responseCode) throws JSONException
    {
        List<Dish> filteredDishList = new ArrayList<>();
        List<Reward> rewardList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(result);
        JSONObject jsonDishObject = null;
        JSONArray jsonRewardArray = null;
        // image_height and results are both required: a reply missing either throws JSONException
        // out of parseResponse.
        int imageHeight = jsonObject.getInt("image_height");
        JSONArray jsonDishArray = jsonObject.getJSONArray("results");
        for(int i = 0; i < jsonDishArray.length(); i++)
        {
            JSONObject tempJsonObj = jsonDishArray.getJSONObject(i);
            if (tempJsonObj.has("dish"))
            {
                jsonDishObject = tempJsonObj.getJSONObject("dish");
            }

            if (jsonDishObject != null)
            {
                Dish dish = Dish.fromJson(jsonDishObject);
                dish.setImageHeight(imageHeight);
                if(dish != null)
                    filteredDishList.add(dish);
            }
        }

        // rewards is optional; without it the reward list stays empty.
        if (jsonObject.has("rewards"))
        {
            jsonRewardArray = jsonObject.getJSONArray("rewards");
        }

        if (jsonRewardArray != null)
        {
            for (int i=0; i < jsonRewardArray.length(); i++)
            {
                // Each element is turned into text and parsed again into a JSONObject before it is
                // stored.
                JSONObject jsonReward = new JSONObject(jsonRewardArray.getString(i));
                // Every reward is inserted into the database, including ones that the type filter
                // below leaves out of the result.
                Reward reward = DatabaseManager.getInstance().getRewardDao().insertFromJson(jsonReward);
                if (reward != null && reward.getRewardType() != null &&
                        (reward.getRewardType() == RewardType.DISCOUNT
                                || reward.getRewardType() == RewardType.CASHBACK) )
                {
                    // Kept rewards are given a quantity of 1 before they reach the caller.
                    reward.setQuantity(1);
                    rewardList.add(reward);
                }
            }
        }

        // dishes, status code (may be null) and rewards
        Object[] resultObjects = new Object[3];
        resultObjects[0] = filteredDishList;
        if (jsonObject.has("status_code"))
            resultObjects[1] = jsonObject.getString("status_code");
        resultObjects[2] = rewardList;
        ApiCallResult apiResult = new ApiCallResult(resultObjects);
        return apiResult;
    }

    @Override
    protected String buildUrl(Uri.Builder builder)
    {
        // Uri.Builder encodes each argument as a query parameter. For example, input "paneer",
        // locality id "42" and width "720" give ?input=paneer&locality_id=42&width=720.
        builder.appendQueryParameter("input", input)
                .appendQueryParameter("locality_id", localityId)
                .appendQueryParameter("width", width);
        return builder.build().toString();
    }
}
