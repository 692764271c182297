/*
 * Posts the user's answers to order-status sub-questions as a feedback array. On any non-null
 * response it returns the same list it sent. Each item sends its sub-question id, either a
 * response_id or skipped set to true, its comment and any reasons. Items marked default get extra
 * fields.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiSendAnswers extends Api {

    List<OrderStatusSubQuestion> feedbackItems;

    public RestaurantApiSendAnswers() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "restaurants/responses", false);
    }

    @Override
    public void setArguments(Object... args) {
        feedbackItems = (List<OrderStatusSubQuestion>) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();

        JSONArray feedback = new JSONArray();
        // A null list still sends an empty feedback array.
        if (feedbackItems != null) {
            for (OrderStatusSubQuestion item : feedbackItems) {
                JSONObject jsonItem = new JSONObject();
                String subQts = item.getSubQuestionId();
                jsonItem.put("id", subQts);
                // An answer with no chosen option is marked skipped instead of sending a
                // response_id.
                if (item.getOptionId() != null)
                    jsonItem.put("response_id", item.getOptionId());
                else
                    jsonItem.put("skipped", true);

                jsonItem.put("comment", item.getComment());
                List<String> reasons = item.getReasons();
                if (reasons != null) {
                    jsonItem.put("reasons", ConversionUtils.listToJSONArray(reasons));
                }

                // Default items carry a composite id, and the second underscore-separated part
                // replaces it, so "a_7_x" is sent as "7" alongside order_id and question_id. A
                // default item's id must therefore contain an underscore.
                if (item.isDefault()) {
                    String[] id = subQts.split("_");
                    subQts = id[1];
                    jsonItem.put("default", true);
                    jsonItem.put("order_id", item.getOrderId());
                    jsonItem.put("question_id", item.getQuestionId());
                    jsonItem.put("id", subQts);
                }

                feedback.put(jsonItem);
            }
        }

        body.putOpt("feedback", feedback);

        LogHelper.info("Sending Feedback", feedback.toString());

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {
        return result != null ? new ApiClient.ApiCallResult(feedbackItems) : new ApiClient.ApiCallResult(null);
    }
}
