/*
 * Requests the status questions for a list of order ids and stores everything the response carries
 * in the local database. parseResponse handles four optional sections independently: per-order
 * question links, questions with their option links, sub-questions, and options. Link tables are
 * replaced, not merged. For each order or question the old rows are deleted before new ones are
 * inserted. The call reports true once parsing finishes. A JSON error stops it partway, leaving
 * earlier sections already written.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderOrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderOrderStatusQuestionDao;
import com.dorveza.dravevan.dao.OrderStatusQuestionDao;
import com.dorveza.dravevan.dao.OrderStatusQuestionOrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusQuestionOrderStatusQuestionOptionDao;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOrderGetQuestionsApi extends Api {

    List<String> orderIds;

    public RestaurantOrderGetQuestionsApi() {
        super(HttpRequestType.POST, "https://api.foodorder.example/restaurant/api/v1", "restaurants/questions", false);
    }

    @Override
    public void setArguments(Object... args) {
        orderIds = (List<String>) args[0];
    }

    @Override
    public JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray orderIdArray = new JSONArray();
        // orderIds must be non-null. An empty list sends an empty order_ids array.
        for (String orderId : orderIds) {
            orderIdArray.put(orderId);
        }
        body.put("order_ids", orderIdArray);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String result, int statusCode) throws JSONException {

        JSONObject res = new JSONObject(result);

        // Each section is processed only when its key is present, so a response with none of them
        // writes nothing and still returns true.
        if (res.has("orders")) {
            JSONArray orders1 = res.getJSONArray("orders");
            for (int i = 0; i < orders1.length(); i++) {
                JSONObject ord = orders1.getJSONObject(i);
                saveOrderQuestions(ord);
            }
        }

        if (res.has("questions")) {
            JSONArray questions = res.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                // Each question row is stored first, and its option links are then rebuilt from
                // option_ids.
                DatabaseManager.getInstance().getOrderStatusQuestionDao().insertOrReplace(question);
                saveQuestion(question);
            }
        }

        if (res.has("sub_questions")) {
            JSONArray subQuestions = res.getJSONArray("sub_questions");
            // Sub-questions and options are written in bulk, without touching any link rows.
            DatabaseManager.getInstance().getOrderStatusSubQuestionDao().insertOrReplaceAll(subQuestions);
        }

        if (res.has("options")) {
            JSONArray options = res.getJSONArray("options");
            DatabaseManager.getInstance().getOrderStatusQuestionOptionDao().insertOrReplaceAll(options);
        }

        return new ApiClient.ApiCallResult(true);
    }

    // Replaces the stored option links of a question with the ones in its JSON
    private void saveQuestion(JSONObject question) throws JSONException {
        // A question without an id is still stored above but gets no option links.
        if (question.has(OrderStatusQuestionDao.Properties.id.jsonName)) {
            String id = question.getString(OrderStatusQuestionDao.Properties.id.jsonName);

            // Deleting first means an option dropped on the server loses its link instead of
            // staying alongside the new ones.
            DatabaseManager.getInstance().getOrderStatusQuestionOrderStatusQuestionOptionDao().deleteWhere(OrderStatusQuestionOrderStatusQuestionOptionDao.Properties.questionId.columnName + "=?", question.getString(OrderStatusQuestionDao.Properties.id.jsonName));
            // A question that has an id but no option_ids throws here, after its old links were
            // already deleted.
            JSONArray optionIds = question.getJSONArray("option_ids");
            for (int i = 0; i < optionIds.length(); i++) {
                String opt = optionIds.getString(i);
                // Each link row gets a fresh random UUID as its key, so the same question-option
                // pair gets a new key on every fetch.
                OrderStatusQuestionOrderStatusQuestionOption item = new OrderStatusQuestionOrderStatusQuestionOption(UUID.randomUUID().toString(), id, opt);
                DatabaseManager.getInstance().getOrderStatusQuestionOrderStatusQuestionOptionDao().insert(item);
            }
        }
    }

    // Replaces the stored question links of an order with the ones in its JSON
    private void saveOrderQuestions(JSONObject ord) throws JSONException {
        // Unlike questions, an order without the id field throws here.
        String oid = ord.getString(OrderDao.Properties.orderIdProperty.jsonName);
        DatabaseManager.getInstance().getOrderOrderStatusQuestionDao().deleteWhere(OrderOrderStatusQuestionDao.Properties.orderIdProperty.columnName + "=?", oid);
        JSONArray questionIds = ord.getJSONArray("question_ids");
        for (int i = 0; i < questionIds.length(); i++) {
            String questionId = questionIds.getString(i);
            OrderOrderStatusQuestion item = new OrderOrderStatusQuestion(UUID.randomUUID().toString(), oid, questionId);
            DatabaseManager.getInstance().getOrderOrderStatusQuestionDao().insert(item);
        }
    }
}
