/*
 * Holds one notification record: title, message, type, link, a read flag and two Long timestamps.
 * Once attached to a DaoSession, the record can write itself back or turn itself into JSON through
 * the session's OrderNotificationDao. attachDaoSession must come first; until then, saveChanges
 * and toJson throw DaoException.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class OrderNotification extends AbstractEntity {
    private String id;
    private String title;
    private String message;
    private Long createdAt;
    private Long updatedAt;
    private String type;
    private Boolean read;
    private String link;

    /**
     * Transient, so Java serialization skips these, and a deserialized copy starts detached.
     */
    private transient DaoSession daoSession;
    private transient OrderNotificationDao orderNotificationDao;

    public OrderNotification() { }

    public OrderNotification(String id) {
        this.id = id;
    }

    public OrderNotification(String id, String title, String message, Long createdAt, Long updatedAt, String type, Boolean read, String link) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.type = type;
        this.read = read;
        this.link = link;
    }

    /**
     * Passing null detaches the entity: the DAO becomes null, and later saveChanges and toJson
     * calls throw.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        orderNotificationDao = daoSession != null ? daoSession.getOrderNotificationDao() : null;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Calls update, not insert, so it writes changes to a row that was already saved.
     */
    public void saveChanges() {
        if(orderNotificationDao != null) {
            orderNotificationDao.update(this);
        }
        else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    public JSONObject toJson() {
        if(orderNotificationDao != null) {
            // Always asks for the deep form of the JSON.
            return orderNotificationDao.toJSONObject(this, true);
        }
        else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


}
