/*
 * Holds one delivery-area row: the locality and restaurant it links, a minimum amount, a delivery
 * time, charges and a DEFAULT or EXPRESS type. Several accessors are aliases: getDeliveryDuration
 * and setDeliveryDuration read and write deliveryTime, and getMinimumOrderAmount returns
 * minDeliveryAmount, so a change through one name shows through the other. setDaoSession stores
 * the session's DeliveryAreaDao once the entity is attached.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

public class DeliveryArea extends AbstractEntity {

    private String id;
    private String localityId;
    private String restaurantId;
    /**
     * Minimum delivery amount and delivery charges are Float values, so amounts carry binary
     * floating-point rounding.
     */
    private Float minDeliveryAmount;
    /**
     * Backing field for both getDeliveryTime/setDeliveryTime and
     * getDeliveryDuration/setDeliveryDuration.
     */
    private Integer deliveryTime;
    private Float deliveryCharges;
    /**
     * No default is given, so this is null until set through the constructor or setDeliveryType.
     */
    private DeliveryArea.DeliveryType deliveryType;

    /** Used for active entity operations. */
    private transient DeliveryAreaDao dao;

    public DeliveryArea() {
    }

    /**
     * minDeliveryAmount and deliveryCharges are both Float, with deliveryTime between them, so
     * passing them in swapped order still compiles and stores the values under the wrong fields.
     */
    public DeliveryArea(String id,String localityId, String restaurantId, Float minDeliveryAmount, Integer deliveryTime, Float deliveryCharges, DeliveryArea.DeliveryType deliveryType) {
        this.id = id;
        this.localityId = localityId;
        this.restaurantId = restaurantId;
        this.minDeliveryAmount = minDeliveryAmount;
        this.deliveryTime = deliveryTime;
        this.deliveryCharges = deliveryCharges;
        this.deliveryType = deliveryType;
    }

    /**
     * A null session sets dao back to null.
     */
    public void setDaoSession(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getDeliveryAreaDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Integer deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public DeliveryArea.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryArea.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public enum DeliveryType {
        DEFAULT,
        EXPRESS;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Float getMinDeliveryAmount() {
        return minDeliveryAmount;
    }

    public void setMinDeliveryAmount(Float minDeliveryAmount) {
        this.minDeliveryAmount = minDeliveryAmount;
    }

    public Integer getDeliveryDuration() {
        return deliveryTime;
    }

    /**
     * Writes the same field as setDeliveryTime, so whichever of the two runs last decides the
     * value.
     */
    public void setDeliveryDuration(Integer deliveryDuration) {
        this.deliveryTime = deliveryDuration;
    }

    public Float getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    /**
     * Same value as getMinDeliveryAmount, including null when no minimum is set.
     */
    public Float getMinimumOrderAmount() {
        return getMinDeliveryAmount();
    }
}
