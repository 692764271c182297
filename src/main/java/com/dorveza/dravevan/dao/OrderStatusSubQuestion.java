package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * One rated part of an order question (for example one dish of the order), with the user's
 * answer: the chosen option, its rating number, a comment and reasons. Default sub-questions made
 * on the device have the order reference in their id ("R1_7").
 */
public class OrderStatusSubQuestion extends AbstractEntity {

    /**
     * Fields follow the column order of OrderStatusSubQuestionDao.Properties. The full constructor
     * takes them in that same order, which readEntity relies on.
     */
    private String subQuestionId;
    private String questionId;
    private String orderId;
    private String name;
    private String optionId;
    private Float displayNumber;
    private String comment;
    private List<String> reasons;
    private Boolean isDefault;
    private Boolean submitted;
    private Boolean uploaded;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderStatusSubQuestionDao dao;

    /**
     * The cached parent and the questionId it was loaded for. getParentQuestion loads again when
     * questionId no longer matches that key.
     */
    private OrderStatusQuestion parentQuestion;
    private String parentQuestion__resolvedKey;

    public OrderStatusSubQuestion() {
    }

    public OrderStatusSubQuestion(String subQuestionId, String questionId, String orderId, String name, String optionId, Float displayNumber, String comment, List<String> reasons, Boolean isDefault, Boolean submitted, Boolean uploaded) {
        this.subQuestionId = subQuestionId;
        this.questionId = questionId;
        this.orderId = orderId;
        this.name = name;
        this.optionId = optionId;
        this.displayNumber = displayNumber;
        this.comment = comment;
        this.reasons = reasons;
        this.isDefault = isDefault;
        this.submitted = submitted;
        this.uploaded = uploaded;
    }

    /**
     * This also sets the DAO used by saveChanges. Passing null detaches the entity, after which
     * saveChanges and an uncached getParentQuestion throw.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getOrderStatusSubQuestionDao() : null;
    }

    public String getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(String subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    /** The answer is the chosen option; null while the sub-question is unanswered. */
    public String getAnswer() {
        return optionId;
    }

    public Float getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(Float displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    /**
     * A null flag counts as false.
     */
    public boolean isDefault() {
        return isDefault != null && isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public Boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    /** To-one relationship, resolved on first access. */
    public OrderStatusQuestion getParentQuestion() {
        String __key = this.questionId;
        if (parentQuestion__resolvedKey == null || parentQuestion__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the assignment of the cached pair is
            // synchronized, so the parent and its key always change together. When no question row
            // has this id, null is cached for that key.
            OrderStatusQuestion parentQuestionNew = daoSession.getOrderStatusQuestionDao().load(__key);
            synchronized (this) {
                parentQuestion = parentQuestionNew;
                parentQuestion__resolvedKey = __key;
            }
        }
        return parentQuestion;
    }

    /** Title of the question this sub-question belongs to, or null when that is not stored. */
    public String getQuestionTitle() {
        // This loads the parent on the first call. A detached entity whose parent is not cached
        // yet throws DaoException here.
        OrderStatusQuestion question = getParentQuestion();
        return question != null ? question.getTitle() : null;
    }

    /** Writes the changed answer or flags back to its row. Entity must be attached to a DAO context. */
    public void saveChanges() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }
}
