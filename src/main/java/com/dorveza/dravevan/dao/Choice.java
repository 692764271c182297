/*
 * Holds one row of the choices table: a named selection with optional min and max counts, owned by
 * a restaurant and owning options and default options. Relations load lazily through the
 * DaoSession that ChoiceDao sets on attach, so the relation getters throw DaoException on a
 * detached entity, and so does toJson, which checks choiceDao. ChoiceDao serializes the entity and
 * then calls onAfterToJson, which adds the default option ids. getSelectionHint and getDisplayName
 * shape the data for display.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table choices.
 */
public class Choice extends AbstractEntity {
    private String id;
    private String name;
    /**
     * Lower and upper bounds on how many options are picked; either may be null, which
     * getSelectionHint treats as no bound.
     */
    private Integer min;
    private Integer max;
    private String restaurantId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChoiceDao choiceDao;

    /**
     * Used to resolve relations
     */
    private String cachedRestaurantId;
    private Restaurant restaurant;
    /**
     * Null until the getter first loads it; resolveRelations checks for null here to decide
     * whether to load.
     */
    private List<ChoiceOption> choiceOptions;
    private List<ChoiceDefault> choiceDefaults;

    public Choice() {
    }

    /**
     * Used by ChoiceDao.readEntity with cursor columns in ordinal order; relations stay unloaded
     * and the session unset.
     */
    public Choice(String id, String name, Integer min, Integer max, String restaurantId) {
        this.id = id;
        this.name = name;
        this.min = min;
        this.max = max;
        this.restaurantId = restaurantId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears choiceDao, so toJson then throws.
        choiceDao = daoSession != null ? daoSession.getChoiceDao() : null;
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

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    /** To-one relationship, resolved on first access. */
    public Restaurant getRestaurant() {
        String __key = this.restaurantId;
        // A load runs when nothing is cached or the cached key differs from restaurantId, so after
        // setRestaurantId the next call fetches the new restaurant.
        if (cachedRestaurantId == null || cachedRestaurantId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Restaurant restaurantNew = (Restaurant) daoSession.getRestaurantDao().load(__key);
            // The load runs outside the lock; only the two assignments are guarded, so entity and
            // key change as a pair.
            synchronized (this) {
                restaurant = restaurantNew;
            	cachedRestaurantId = __key;
            }
        }
        return restaurant;
    }

    /** To-many relationship, resolved on first access. */
    public List<ChoiceOption> getChoiceOptions() {
        if (choiceOptions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The database is queried by this choice's id only while the field is null; later
            // calls return the same list.
            List<ChoiceOption> choiceOptionsNew = daoSession.getChoiceOptionDao().findByChoiceId(id);
            synchronized (this) {
                // If another thread stored a list in the meantime, that list is kept and this one
                // dropped.
                if(choiceOptions == null) {
                    choiceOptions = choiceOptionsNew;
                }
            }
        }
        return choiceOptions;
    }

    /** To-many relationship, resolved on first access. */
    public List<ChoiceDefault> getChoiceDefaults() {
        if (choiceDefaults == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same pattern as getChoiceOptions, keyed by this choice's id in the defaults table.
            List<ChoiceDefault> choiceDefaultsNew = daoSession.getChoiceDefaultDao().findByChoiceId(id);
            synchronized (this) {
                if(choiceDefaults == null) {
                    choiceDefaults = choiceDefaultsNew;
                }
            }
        }
        return choiceDefaults;
    }

    /** Serializes this entity together with its children.
     * Entity must attached to an entity context.
     */
    public JSONObject toJson() {
        // Checks choiceDao rather than daoSession; setDaoSession sets both together.
        if (choiceDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passing true makes the DAO add options and default rows, then call onAfterToJson.
        return choiceDao.toJSONObject(this, true);
    }

    /** Loads the related entities that are not resolved yet, and their relations. */
    public void resolveRelations() {
        // Each relation is loaded only if not yet cached, and only a freshly loaded one has its
        // own relations resolved.
        if (restaurant == null) {
            getRestaurant();
            if (restaurant != null) restaurant.loadAllRelations();
        }

        if (choiceOptions == null) {
            getChoiceOptions();
            if (choiceOptions != null) for (ChoiceOption co : choiceOptions) {
                co.resolveRelations();
            }
        }

        if (choiceDefaults == null) {
            getChoiceDefaults();
            if (choiceDefaults != null) for (ChoiceDefault cd : choiceDefaults) {
                cd.resolveRelations();
            }
        }
    }

    /**
     * Compares ids with String.equals: this entity's id and other must be non-null, while a null
     * id on other gives false.
     */
    public boolean isSameId(Choice other) {
        return getId().equals(other.getId());
    }

    /**
     * Maps each default row to its option, in default order, skipping defaults whose option cannot
     * be loaded. Example: defaults pointing at o1 and a missing o9 give a list holding only o1.
     */
    public List<ChoiceOption> getOptions() {
        List<ChoiceOption> options = new ArrayList<>();
        for (ChoiceDefault cd : getChoiceDefaults()) {
            ChoiceOption option = cd.getChoiceOption();
            if (option != null) options.add(option);
        }
        return options;
    }

    /**
     * Membership uses equals, as List.contains does, over a list rebuilt on every call.
     */
    public boolean hasOption(ChoiceOption choiceOption) {
        return getOptions().contains(choiceOption);
    }

    /** Adds the ids of the default options under "defaults". */
    @Override
    public void onAfterToJson(JSONObject json) {
        // Writes only the option ids of the cached default rows, the same "defaults" array shape
        // that ChoiceDao.insertOrReplace reads back.
        JSONArray defaults = new JSONArray();
        for (ChoiceDefault aDefault : getChoiceDefaults()) {
            defaults.put(aDefault.getChoiceOptionId());
        }
        try {
            json.put("defaults", defaults);
        } catch (JSONException e) {
            // A failed put is printed and serialization goes on without "defaults".
            e.printStackTrace();
        }
        super.onAfterToJson(json);
    }

    /**
     * A hint appears only when max exceeds 1: a nonzero min wins, otherwise max is shown unless it
     * equals the option count. Examples: max 3 with min 1 gives "Select minimum 1, "; max 3 with
     * min 0 and 5 options gives "Select maximum 3"; max 3 with 3 options, or max 1, gives an empty
     * string.
     */
    public String getSelectionHint() {
        String hint = "";
        if (getMax() != null && getMax() > 1) {
            if (getMin() != null && getMin() != 0) {
                hint += "Select minimum " + getMin() + ", ";
            } else if (getChoiceOptions().size() != getMax()) {
                hint += "Select maximum " + getMax();
            }
        }
        return hint;
    }

    /**
     * ChoiceDao binds and serializes this value, not the raw name field, as the stored and JSON
     * name.
     */
    public String getDisplayName() {
        return AppUtils.capitalizeWords(name);
    }
}
