/*
 * Holds one question: its text, option list, single or multiple answer type, enabled flag, sort
 * order and hint. attachSession links the instance to its DAO through a DaoSession. importForOrder
 * turns the default questions JSON from SettingsManager into a payload bound to one order and
 * hands it to DatabaseManager.saveJson. sortComparator orders questions by ascending sortOrder.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;

import de.greenrobot.dao.AbstractEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusQuestion extends AbstractEntity {

    private String id;
    private String title;
    private String description;
    /**
     * Starts as an empty list, so a question made with the no-argument constructor has a list
     * until setOptions or the full constructor replace it.
     */
    private List<String> options = new ArrayList<>();
    private OrderQuestionType type;
    private Boolean enabled;
    private Integer sortOrder;
    private String hint;

    public enum OrderQuestionType {
        SINGLE_ENTITY,
        MULTIPLE_ENTITY
    }

    /**
     * Excluded from Java serialization; set only by attachSession and null when no session was
     * given.
     */
    private transient OrderStatusQuestionDao dao;

    public OrderStatusQuestion() {
    }

    /**
     * The parameter named order is stored as sortOrder.
     */
    public OrderStatusQuestion(String id, String title, String description, List<String> options, OrderQuestionType type, Boolean enabled, Integer order, String hint){
        this.id = id;
        this.title = title;
        this.description = description;
        this.options = options;
        this.type = type;
        this.enabled = enabled;
        this.sortOrder = order;
        this.hint = hint;
    }

    public void attachSession(DaoSession session) {
        this.dao = session != null ? session.getOrderStatusQuestionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public OrderQuestionType getType() {
        return type;
    }

    public void setType(OrderQuestionType type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Ignores this question's own fields and works only from the settings JSON and the given
     * order's reference id.
     */
    public void importForOrder(Order order) {
        String defaultQuestions = SettingsManager.getInstance().getDefaultQuestions();
        // With no default questions stored, nothing is built or saved.
        if (defaultQuestions.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(defaultQuestions);
                JSONObject result = new JSONObject();
                JSONArray ordersArray = new JSONArray();
                JSONObject orderJSON = new JSONObject();
                orderJSON.put("id", order.getReferenceId());
                JSONArray questionsJSON = new JSONArray();
                // getJSONArray throws when "questions", "sub_questions" or "options" is missing;
                // the catch below then discards the whole payload, so nothing is saved.
                JSONArray questionsArray = jsonObject.getJSONArray("questions");
                for (int q = 0; q < questionsArray.length(); q++) {
                    JSONObject questionObject = questionsArray.getJSONObject(q);
                    String id = questionObject.optString("id", null);
                    // Questions without an id are still copied into the payload unchanged but are
                    // not linked to the order.
                    if (id != null) {
                        questionsJSON.put(id);
                    }
                }
                orderJSON.put("question_ids", questionsJSON);
                ordersArray.put(orderJSON);
                JSONArray subQuestionsArray = jsonObject.getJSONArray("sub_questions");
                JSONArray newSubQuestionsArray = new JSONArray();
                for (int s = 0; s < subQuestionsArray.length(); s++) {
                    JSONObject subQuestionObject = subQuestionsArray.getJSONObject(s);
                    String id = subQuestionObject.optString("id", null);
                    if (id != null) {
                        // Prefixes the id with the order's reference id so each order gets its own
                        // sub-question rows; for example, order "R1" and id "7" give "R1_7".
                        subQuestionObject.put("id", order.getReferenceId() + "_" + id);
                    }
                    subQuestionObject.put("order_id", order.getReferenceId());
                    // Every copied sub-question is tagged with the order id and a "default" flag
                    // of true, whether or not it had an id.
                    subQuestionObject.put("default", true);
                    newSubQuestionsArray.put(subQuestionObject);
                }
                JSONArray optionsArray = jsonObject.getJSONArray("options");
                result.put("orders", ordersArray);
                result.put("questions", questionsArray);
                result.put("sub_questions", newSubQuestionsArray);
                result.put("options", optionsArray);
                // Order link, questions, rewritten sub-questions and options are handed over as
                // one payload.
                DatabaseManager.getInstance().saveJson(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts by ascending sortOrder; both values are unboxed to int, so each compared question
     * needs a non-null sort order.
     */
    public static final Comparator<OrderStatusQuestion> sortComparator = new Comparator<OrderStatusQuestion>() {
        @Override
        public int compare(OrderStatusQuestion questionA, OrderStatusQuestion questionB) {
            return  questionA.getSortOrder() > questionB.getSortOrder() ? 1
                        : questionA.getSortOrder() < questionB.getSortOrder() ? -1
                        : 0;
        }
    };

    /**
     * Returns the same field as getType().
     */
    public OrderQuestionType getQuestionType() {
        return type;
    }
}
