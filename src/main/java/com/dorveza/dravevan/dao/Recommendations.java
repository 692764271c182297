/*
 * Persistent record that ties a restaurant id to a list of recommended item ids and an expiry
 * value. RecommendationsDao builds it from cursor rows, binds it into statements, writes it to
 * JSON and attaches it to a session.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

public class Recommendations extends AbstractEntity {

    private String id;

    private Long timeExpiry;

    private String restaurantId;

    /**
     * Starts empty for the no-argument constructor. The full constructor and setItemIds store the
     * given list itself, which may be null. getItemIds hands back that same list, so a caller's
     * changes show up in the entity.
     */
    private List<String> itemIds = new ArrayList<String>();

    public Recommendations() {
    }

    public Recommendations(String id, Long timeExpiry, String restaurantId, List<String> itemIds) {
        this.id = id;
        this.timeExpiry = timeExpiry;
        this.restaurantId = restaurantId;
        this.itemIds = itemIds;
    }

    // Setter & Getters
    public void attachDao(DaoSession session) {
        // A null session detaches the entity by clearing dao.
        this.dao = session != null ? session.getRecommendationsDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTimeExpiry() {
        return timeExpiry;
    }

    public void setTimeExpiry(Long timeExpiry) {
        this.timeExpiry = timeExpiry;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    /**
     * Transient, so the DAO link is left out of the entity's Java-serialized state.
     */
    private transient RecommendationsDao dao;
}
