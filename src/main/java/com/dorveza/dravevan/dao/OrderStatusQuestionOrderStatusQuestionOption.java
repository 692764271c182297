/*
 * Link entity pairing a question id with an option id under its own string id.
 * OrderStatusQuestionOrderStatusQuestionOptionDao stores it and finds the links of one question by
 * questionId.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

public class OrderStatusQuestionOrderStatusQuestionOption extends AbstractEntity {

    /**
     * Both transient fields are excluded from Java serialization and are set together by
     * attachDao.
     */
    private transient DaoSession session;

    private transient OrderStatusQuestionOrderStatusQuestionOptionDao dao;


    private String id;
    private String questionId;
    private String optionId;

    public OrderStatusQuestionOrderStatusQuestionOption() {}

    /**
     * Argument order matches the columns id, question_id, option_id as read by the DAO.
     */
    public OrderStatusQuestionOrderStatusQuestionOption(String id, String questionId, String optionId) {
        this.id = id;
        this.questionId = questionId;
        this.optionId = optionId;
    }

    public void attachDao(DaoSession session) {
        this.session = session;
        // A null session leaves both session and dao null.
        this.dao = session != null ? session.getOrderStatusQuestionOrderStatusQuestionOptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
