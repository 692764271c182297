/*
 * Entity for one status event of an order. It holds an id, order id, status, note, title,
 * description, creation time, event kind and the two strings dbName and dbNumber. The full
 * constructor sets every field except status and note. Once a DaoSession is attached, toJson
 * serializes through OrderStatusEventsDao. The nested OrderEvents enum turns event text into a
 * constant, ignoring case.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class OrderStatusEvents extends AbstractEntity {

    private String id;
    private String orderId;
    private String status;
    private Long createdAt;
    /**
     * Held as an enum; OrderStatusEvents.OrderEvents.fromString gives null for unknown text.
     */
    private OrderStatusEvents.OrderEvents eventType;
    private String note;
    private String title;
    private String description;
    private String dbName;
    private String dbNumber;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderStatusEventsDao dao;

    /**
     * Leaves every field null.
     */
    public OrderStatusEvents() {
    }

    public OrderStatusEvents(String id, String title,
                              String description, Long createdAt, OrderStatusEvents.OrderEvents eventType, String orderId,
                              String dbName, String dbNumber) {
        
    	this.id = id;
        this.title = title;
        this.description = description;
        this.createdAt = createdAt;
        this.eventType = eventType;
        this.orderId = orderId;
        this.dbName = dbName;
        this.dbNumber = dbNumber;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // dao is what toJson uses; attaching a null session clears it, and toJson then throws.
        dao = daoSession != null ? daoSession.getOrderStatusEventsDao() : null;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public OrderStatusEvents.OrderEvents getEventType() {
        return eventType;
    }

    public void setEventType(OrderStatusEvents.OrderEvents eventType) {
        this.eventType = eventType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    /**
     * Converts this entity to JSON through its DAO.
     * Entity must be attached to an entity context.
     */
    public JSONObject toJson() {
        // A detached entity fails here with DaoException instead of a NullPointerException further
        // in.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
    

    /**
     * Text is matched against these constant names, so renaming a constant changes which text
     * fromString accepts.
     */
    public enum OrderEvents
    {
        ADDED,
        PLACED,
        CANCELLED,
        DISPATCHED,
        DELIVERED,
        USER_DELIVERED,
        ORDER_CONFIRMATION_TAKING_TIME,
        ORDER_DELIVERY_FEEDBACK,
        ORDER_DELIVERY_FEEDBACK_FOLLOW_UP,
        NOT_DELIVERED,
        SCHEDULED,
        MARKED_DELIVERED_BY_3PL;

        /**
         * Scans every constant and compares the text with each name, ignoring case. For example,
         * "user_delivered" gives USER_DELIVERED, while null or "shipped" gives null after the full
         * scan.
         */
        public static OrderEvents fromString(String string)
        {
        	OrderEvents allEvents[] = values();
        	int i = allEvents.length;
        	for(int j = 0; j < i;j++){
        		OrderEvents orderEvents = allEvents[j];
        		if (string != null && string.equalsIgnoreCase(orderEvents.toString()))
                	return orderEvents;
        	}
        	return null;

        }
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbNumber() {
        return dbNumber;
    }

    public void setDbNumber(String dbNumber) {
        this.dbNumber = dbNumber;
    }
}
