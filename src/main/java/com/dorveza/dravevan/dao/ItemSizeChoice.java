/*
 * Join row linking an item size to a Choice through itemSizeId and choiceId. attachDao stores the
 * session; getChoice loads the Choice by choiceId on first access and keeps it, and resolveChoice
 * also loads that Choice's relations. getChoice and toJson throw DaoException while the entity is
 * detached.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class ItemSizeChoice extends AbstractEntity {

    /**
     * Used for active entity operations.
     */
    private transient ItemSizeChoiceDao dao;
    private transient DaoSession daoSession;
    private Choice choice;
    /**
     * Key the cached choice was loaded for; getChoice reloads when it no longer matches choiceId.
     */
    private String cachedChoiceId;


    private String id;
    private String itemSizeId;
    private String choiceId;

    public ItemSizeChoice() {
    }

    public ItemSizeChoice(String id, String itemSizeId, String choiceId) {
        this.id = id;
        this.itemSizeId = itemSizeId;
        this.choiceId = choiceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDao(DaoSession daoSessionParam) {
        daoSession = daoSessionParam;
        dao = daoSession != null ? daoSession.getItemSizeChoiceDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    /** To-one relationship, resolved on first access. */
    public Choice getChoice() {
        String __key = this.choiceId;
        // Loads when nothing is cached or the cached key is not the same reference as choiceId; a
        // null choiceId therefore loads on every call.
        if (cachedChoiceId == null || cachedChoiceId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            com.dorveza.dravevan.dao.Choice choiceNew = (com.dorveza.dravevan.dao.Choice) daoSession.getChoiceDao().load(__key);
            // The lock only keeps the choice and its key assigned as a pair.
            synchronized (this) {
                choice = choiceNew;
            	cachedChoiceId = __key;
            }
        }
        return choice;
    }

    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    public void resolveChoice() {
        // Does nothing once a choice is loaded; a null result leaves its relations unresolved.
        if(this.choice == null) {
            this.getChoice();
            if(this.choice != null) this.choice.resolveRelations();
        }
    }

}
