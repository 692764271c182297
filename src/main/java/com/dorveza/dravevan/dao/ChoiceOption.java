/*
 * Holds one row of choice options: a name, a price, quantity and status strings, a VegType and the
 * id of the owning choice. The parent choice loads lazily through the DaoSession set on attach,
 * and toJson serializes through ChoiceOptionDao, so both throw DaoException while the entity is
 * detached. getDisplayName gives a capitalized name for display while toString gives the raw one.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class ChoiceOption extends AbstractEntity {

    private String id;
    private String name;
    private Float price;
    private String quantity;
    private String status;
    private ChoiceOption$VegType vegType;
    private String choiceId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChoiceOptionDao choiceOptionDao;

    /**
     * Used to resolve relations
     */
    private String cachedChoiceKey;
    /**
     * Cached parent, paired with cachedChoiceKey; getChoice reloads it when choiceId changes.
     */
    private Choice choice;

    public ChoiceOption() {
    }

    /**
     * Leaves the session unset, so relations and toJson need attachment first.
     */
    public ChoiceOption(String id, String name, Float price, String quantity, String status, ChoiceOption$VegType vegType, String choiceId) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.status = status;
        this.vegType = vegType;
        this.choiceId = choiceId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both fields are cleared together when the session is null.
        choiceOptionDao = daoSession != null ? daoSession.getChoiceOptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ChoiceOption$VegType getVegType() {
        return vegType;
    }

    public void setVegType(ChoiceOption$VegType vegType) {
        this.vegType = vegType;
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
        // A null cached key or one differing from choiceId triggers a load, so after setChoiceId
        // the next call fetches the new parent.
        if (cachedChoiceKey == null || cachedChoiceKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Choice choiceNew = (Choice) daoSession.getChoiceDao().load(__key);
            // Only the two assignments are guarded; the load runs unlocked.
            synchronized (this) {
                choice = choiceNew;
            	cachedChoiceKey = __key;
            }
        }
        return choice;
    }

    /** Serializes this entity together with its children.
     * Entity must attached to an entity context.
     */
    public JSONObject toJson() {
        if (choiceOptionDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return choiceOptionDao.toJSONObject(this, true);
    }

    /** Loads the related choice if it is not resolved yet, and its relations. */
    public void resolveRelations() {
        // Only a not yet loaded parent is fetched, and that parent then resolves its own
        // restaurant, options and defaults.
        if (choice == null) {
            getChoice();
            if (choice != null) {
                choice.resolveRelations();
            }
        }
    }

    /**
     * Needs a non-null id on this option and a non-null other; a null id on other gives false.
     */
    public boolean isSameId(ChoiceOption other) {
        return getId().equals(other.getId());
    }

    /**
     * Capitalized through AppUtils for display, while toString returns the raw name.
     */
    public String getDisplayName() {
        return AppUtils.capitalizeWords(name);
    }

    @Override
    public String toString() {
        // Returns the raw name, possibly null, not the capitalized display name.
        return name;
    }

}
