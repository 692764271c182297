/*
 * Maps Choice entities to the choices table and to JSON for greenDAO's AbstractDao. The untyped
 * overrides cast and forward to typed helpers that bind five columns by ordinal, read them back
 * from a cursor, and fill in a random UUID id before a row is bound. On the JSON side,
 * toJSONObject writes the columns and optionally nested options and defaults, and insertOrReplace
 * rebuilds the choice_defaults rows from a "defaults" id array before the base insert. Deletes can
 * cascade through the option and default DAOs reached via the shared DaoSession.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table choices.
 */
public class ChoiceDao extends AbstractDao {

    public static final String TABLENAME = "choices";
    /** Used to resolve relations */
    private DaoSession daoSession;

    /**
     * Built once on the first findByRestaurantId and reused; each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<Choice> choicesQuery;

    /**
     * Keys are the string id, so getKey, readKey and updateKeyAfterInsert return ids rather than
     * SQLite row ids.
     */
    @Override
    public Object getKey(Object entity) {
        return keyOf((Choice) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return getKey((Choice) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (Choice) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Choice) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Choice) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    /**
     * Lets the base class find the key of an incoming JSON object through parseId.
     */
    @Override
    public Object readKey(JSONObject jsonObject) {
        return parseId(jsonObject);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        deleteWithChildren((Choice) entity);
    }

    /**
     * Returns a new Choice built from the row, the same as readEntity(Cursor, int).
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public ChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, Choice entity) {
        // The id is generated before onBeforeSave, so the hook and the bound key both see it; an
        // id the caller set is kept.
        if (entity.getId() == null) entity.setId(UUID.randomUUID().toString());
        entity.onBeforeSave();
        // Unbound parameters are NULL in SQLite, so clearing first keeps a null field from
        // inheriting the previous row's value.
        stmt.clearBindings();

        String a = entity.getId();
        if (a != null) {
            stmt.bindString(1, a);
        }
 
        // Binds the capitalized display name, so the stored name can differ from the raw name
        // field.
        String b = entity.getDisplayName();
        if (b != null) {
            stmt.bindString(2, b);
        }
 
        Integer c = entity.getMin();
        if (c != null) {
            stmt.bindLong(3, c);
        }
 
        Integer d = entity.getMax();
        if (d != null) {
            stmt.bindLong(4, d);
        }
 
        String e = entity.getRestaurantId();
        if (e != null) {
            stmt.bindString(5, e);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean childrens) {
        // Any other entity type raises Error, not an exception; a later JSONException is printed
        // and the partly filled object is still returned.
        if (!(entity instanceof Choice)) {
            throw new Error("ChoiceDao.toJSONObject() called with " + entity.getClass());
        }

        Choice choice = (Choice) entity;
        JSONObject obj = new JSONObject();
        // The before hook sees the empty object and onAfterToJson the finished one, which for
        // Choice adds the "defaults" id array.
        choice.onBeforeToJson(obj);
        try {
            String a = choice.getId();
            if (a != null) {
                obj.put(ChoiceDao$Properties.a.jsonName, a);
            }
            String b = choice.getDisplayName();
            if (b != null) {
                obj.put(ChoiceDao$Properties.b.jsonName, b);
            }
            Integer c = choice.getMin();
            if (c != null) {
                obj.put(ChoiceDao$Properties.c.jsonName, c);
            }
            Integer d = choice.getMax();
            if (d != null) {
                obj.put(ChoiceDao$Properties.d.jsonName, d);
            }
            String e = choice.getRestaurantId();
            if (e != null) {
                obj.put(ChoiceDao$Properties.e.jsonName, e);
            }
            
            // Children are loaded through the entity's relation getters, so a detached choice
            // throws DaoException here.
            if (childrens) {
                List<ChoiceOption> options = choice.getChoiceOptions();
                if (options != null) {
                    JSONArray options_array = new JSONArray();
                    for (ChoiceOption option : options) {
                            // Each option serializes through its own DAO with its children flag
                            // set to true.
                            options_array.put(option.toJson());
                    }
                    obj.put("choice_options", options_array);
                }

                List<ChoiceDefault> defaults = choice.getChoiceDefaults();
                if (defaults != null) {
                    JSONArray defaults_array = new JSONArray();
                    for (ChoiceDefault default_ : defaults) {
                        defaults_array.put(default_.toJson());
                    }
                    obj.put(ChoiceDefaultDao.tableName, defaults_array);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        choice.onAfterToJson(obj);
        return obj;
    }

    /**
     * Gives each attached entity the session it needs for lazy relations and toJson.
     */
    protected void attachEntity(Choice entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /**
     * Columns 0 to 4 in Properties ordinal order, with each SQL NULL mapped to a Java null.
     */
    public Choice readEntity(Cursor cursor, int offset) {
        Choice entity = new Choice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }
     
    /**
     * Overwrites every column field of an existing entity in the same order as readEntity; cached
     * relations are left as they were.
     */
    public void readFields(Cursor cursor, Choice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMin(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMax(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRestaurantId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * optString does not throw when "id" is absent, unlike getString.
     */
    public String parseId(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    /**
     * rowId is ignored: the key is the entity's own string id, set in bindValues before insert.
     */
    protected String getKey(Choice entity, long rowId) {
        return entity.getId();
    }

    public String keyOf(Choice entity) {
            return entity == null ? null : entity.getId();
    }

    /**
     * The where clause holds a null placeholder; the real restaurant id is set as parameter 0 on
     * the thread-local copy, so concurrent callers do not share parameters.
     */
    public List<Choice> findByRestaurantId(String restaurantId) {
        synchronized (this) {
            if (choicesQuery == null) {
                QueryBuilder<Choice> queryBuilder = queryBuilder();
                queryBuilder.where(ChoiceDao$Properties.e.eq(null));
                choicesQuery = queryBuilder.build();
            }
        }
        Query<Choice> query = choicesQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    public void deleteWithChildren(Choice choice) {
        // The parent row is deleted before its options and defaults.
        delete(choice);

        // Options and defaults come from the entity's cache or from their own tables by choice id,
        // which still hold the rows after the parent delete.
        List<ChoiceOption> options = choice.getChoiceOptions();
        if (options != null) {
            ChoiceOptionDao options_dao = daoSession.getChoiceOptionDao();
            for (final ChoiceOption option : options) {
                // Each option is deleted through its DAO's deleteWithChildrenCascade hook.
                options_dao.deleteWithChildrenCascade(option);
            }
        }

        // Default rows are removed one by one with a plain delete.
        List<ChoiceDefault> defaults = choice.getChoiceDefaults();
        if (defaults != null) {
            ChoiceDefaultDao defaults_dao = daoSession.getChoiceDefaultDao();
            for (ChoiceDefault d : defaults) {
                defaults_dao.deleteEntity(d);
            }
        }
    }

    /** Replaces the stored defaults of the choice with the option ids listed under "defaults". */
    @Override
    public void insertOrReplace(JSONObject jsonObject) {
        // Runs only when "defaults" is present, and then needs "id"; a missing key or bad array is
        // printed and the base insert still runs, possibly after defaults were partly rewritten.
        // Example: {"id":"c1","defaults":["o1","o2"]} deletes each choice_defaults row with
        // choice_id c1, then inserts two rows with new UUIDs pairing c1 with o1 and with o2.
        if (jsonObject.has("defaults")) {
            try {
                String choiceId = jsonObject.getString(ChoiceDao$Properties.a.jsonName);
                daoSession.getChoiceDefaultDao().deleteWhere(ChoiceDefaultDao$Properties.b.columnName + "=?", choiceId);

                JSONArray defaults = jsonObject.getJSONArray("defaults");
                for (int i = 0; i < defaults.length(); i++) {
                    String choiceOptionId = defaults.getString(i);
                    ChoiceDefault aDefault = new ChoiceDefault(UUID.randomUUID().toString(), choiceId, choiceOptionId);
                    daoSession.getChoiceDefaultDao().insert(aDefault);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The choice row itself is written by the base class after its defaults.
        super.insertOrReplace(jsonObject);
    }

    /**
     * Removes matching choice rows by the restaurant_id column in one statement, without going
     * through deleteWithChildren.
     */
    public void deleteByRestaurantId(String restaurantId) {
        daoSession.getChoiceDao().deleteWhere(ChoiceDao$Properties.e.columnName + "=?", restaurantId);
    }
}
