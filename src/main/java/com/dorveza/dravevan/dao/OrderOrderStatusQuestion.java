/*
 * Entity for a link row between an order and a status question, with three string columns. Once a
 * DaoSession is attached, it can load the linked OrderStatusQuestion by questionId. It caches the
 * loaded object together with the key it was loaded for.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "order__order_status_question".
 */
public class OrderOrderStatusQuestion extends AbstractEntity {

    private String id;
    private String orderId;
    private String questionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient OrderOrderStatusQuestionDao dao;

    /**
     * The questionId that the cached statusQuestion was loaded for; it is null until the first
     * lookup.
     */
    private String statusQuestionKey;
    private OrderStatusQuestion statusQuestion;

    public OrderOrderStatusQuestion() {}

    public OrderOrderStatusQuestion(String id, String orderId, String questionId) {
        this.id = id;
        this.orderId = orderId;
        this.questionId = questionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getOrderOrderStatusQuestionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public OrderStatusQuestion getStatusQuestion() {
        // The cache check compares references with !=, so a different String instance with equal
        // text triggers a reload. A null questionId reloads on every call because the stored key
        // stays null. A detached entity throws DaoException here.
        String __key = this.questionId;
        if (statusQuestionKey == null || statusQuestionKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderStatusQuestionDao targetDao = daoSession.getOrderStatusQuestionDao();
            OrderStatusQuestion statusQuestionNew = (OrderStatusQuestion) targetDao.load(__key);
            // The object and its key are assigned together under the entity's lock, so two
            // resolving threads cannot interleave the two writes.
            synchronized (this) {
                statusQuestion = statusQuestionNew;
            	statusQuestionKey = __key;
            }
        }
        return statusQuestion;
    }

}
