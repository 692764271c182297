package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * The delivery slot chosen for a scheduled (homemade) order: the delivery window, the slot's own
 * window and name, and the restaurant timing it was picked from. Times are in seconds.
 */
public class OrderTiming extends AbstractEntity {

    /**
     * Fields follow the column order of OrderTimingDao.Properties, the same order the full
     * constructor takes.
     */
    private String id;
    private Long deliveryTimeStart;
    private Long deliveryTimeEnd;
    private Long slotStartTime;
    private Long slotEndTime;
    private String slotName;
    private String timingId;

    /** Used for active entity operations. */
    private transient OrderTimingDao dao;

    public OrderTiming() {
    }

    public OrderTiming(String id, Long deliveryTimeStart, Long deliveryTimeEnd, Long slotStartTime, Long slotEndTime, String slotName, String timingId) {
        this.id = id;
        this.deliveryTimeStart = deliveryTimeStart;
        this.deliveryTimeEnd = deliveryTimeEnd;
        this.slotStartTime = slotStartTime;
        this.slotEndTime = slotEndTime;
        this.slotName = slotName;
        this.timingId = timingId;
    }

    /**
     * Only the DAO is kept, since there are no relations to resolve. A null session detaches the
     * entity, after which toJson throws.
     */
    public void attachSession(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getOrderTimingDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDeliveryTimeStart() {
        return deliveryTimeStart;
    }

    public void setDeliveryTimeStart(Long deliveryTimeStart) {
        this.deliveryTimeStart = deliveryTimeStart;
    }

    public Long getDeliveryTimeEnd() {
        return deliveryTimeEnd;
    }

    public void setDeliveryTimeEnd(Long deliveryTimeEnd) {
        this.deliveryTimeEnd = deliveryTimeEnd;
    }

    public Long getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(Long slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public Long getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(Long slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    /**
     * This serialises through the DAO, so the entity must have been loaded or inserted first. Null
     * fields are left out of the object.
     */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
}
