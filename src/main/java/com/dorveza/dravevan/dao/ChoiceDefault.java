package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Entity mapped to table choice_defaults.
 */
public class ChoiceDefault extends AbstractEntity {
    private String id;
    private String choiceId;
    private String choiceOptionId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChoiceDefaultDao choiceDefaultDao;

    /**
     * Used to resolve relations
     */
    private String cachedChoiceOptionKey;
    /**
     * Cached option; it is reloaded whenever choiceOptionId stops being the same String reference
     * as the cached key.
     */
    private ChoiceOption choiceOption;

    public ChoiceDefault() {
    }

    public ChoiceDefault(String id, String choiceId, String choiceOptionId) {
        this.id = id;
        this.choiceId = choiceId;
        this.choiceOptionId = choiceOptionId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        choiceDefaultDao = daoSession != null ? daoSession.getChoiceDefaultDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public String getChoiceOptionId() {
        return choiceOptionId;
    }

    public void setChoiceOptionId(String choiceOptionId) {
        this.choiceOptionId = choiceOptionId;
    }

    /** To-one relationship, resolved on first access. */
    public ChoiceOption getChoiceOption() {
        String __key = this.choiceOptionId;
        // A null option id is never cached, so each call with a null key queries again.
        if (cachedChoiceOptionKey == null || cachedChoiceOptionKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChoiceOption choiceOptionNew = (ChoiceOption) daoSession.getChoiceOptionDao().load(__key);
            // The lookup runs before the lock, so concurrent callers may both query; only the pair
            // of field writes is atomic.
            synchronized (this) {
                choiceOption = choiceOptionNew;
            	cachedChoiceOptionKey = __key;
            }
        }
        return choiceOption;
    }

    /** Serializes this entity.
     * Entity must attached to an entity context.
     */
    public JSONObject toJson() {
        // Set only through setDaoSession; a default built by hand and never attached throws.
        if (choiceDefaultDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return choiceDefaultDao.toJSONObject(this, true);
    }

    /** Loads the related option if it is not resolved yet, and its relations. */
    public void resolveRelations() {
        if (choiceOption == null) {
            getChoiceOption();
            // This recurses into the option and its choice; the option's own null check ends the
            // cycle.
            if (choiceOption != null) choiceOption.resolveRelations();
        }
    }
}
