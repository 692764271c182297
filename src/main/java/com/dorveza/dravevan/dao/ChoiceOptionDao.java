/*
 * Persists ChoiceOption entities in the choice_options table and serializes them to JSON for
 * greenDAO's AbstractDao. The untyped base callbacks cast and forward to typed methods, which bind
 * seven statement values, read the same seven cursor columns back and pull out the string key.
 * Keys are UUID strings assigned on first bind, not SQLite row ids. Each attached entity receives
 * the session, and findByChoiceId lists the options of one choice through a lazily built, cached
 * query.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceOptionDao extends AbstractDao {

    public static final String TABLENAME = "choice_options";
    /**
     * Kept so attachEntity can give the same session to every entity this DAO attaches.
     */
    private DaoSession session;

    public ChoiceOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    // The base DAO callbacks are untyped; each one forwards to its typed counterpart below.
    @Override
    public Object getKey(Object entity) {
        return keyOf((ChoiceOption) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return keyOfAt((ChoiceOption) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (ChoiceOption) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ChoiceOption) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ChoiceOption) entity);
    }

    /**
     * Untyped accessor for the key column at offset, with the same result as readKey(Cursor, int).
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return keyFromJson(json);
    }

    /**
     * Deletes only this row through delete; no related rows are removed here.
     */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        delete((ChoiceOption) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * A missing id is replaced by a random UUID before anything is bound, so every written row has
     * a non-null string key that keyOfAt can return. onBeforeSave runs before the getters are
     * read, so whatever it changes is what gets saved. A null field is simply not bound, so
     * clearBindings is what keeps that slot NULL instead of holding an earlier binding. Each bind
     * slot is the Property ordinal plus one; for example, choiceId with ordinal 6 goes to slot 7.
     */
    protected void bindValues(SQLiteStatement stmt, ChoiceOption entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        stmt.clearBindings();

        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }

        String name = entity.getDisplayName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to a double for SQLite, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(3, price);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        ChoiceOption$VegType vegType = entity.getVegType();
        if (vegType != null) {
            stmt.bindString(6, vegType.toString());
        }

        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(7, choiceId);
        }
    }

    /**
     * Builds a JSON object keyed by each Property's jsonName, leaving null fields out entirely
     * instead of writing JSON null. onBeforeToJson sees the empty object and onAfterToJson sees
     * the filled one, so the latter can add or replace keys. A JSONException is printed and
     * swallowed, so the caller still gets the keys put before the failure. Any other entity type
     * raises an Error.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean relations) {
        if (entity instanceof ChoiceOption) {
            ChoiceOption object = ((ChoiceOption) entity);
            JSONObject result = new JSONObject();
            object.onBeforeToJson(result);
            try {
                String id = object.getId();
                if (id != null) {
                    result.put(ChoiceOptionDao$Properties.id.jsonName, id);
                }

                String name = object.getDisplayName();
                if (name != null) {
                    result.put(ChoiceOptionDao$Properties.name.jsonName, name);
                }

                Float price = object.getPrice();
                if (price != null) {
                    result.put(ChoiceOptionDao$Properties.price.jsonName, price);
                }

                String quantity = object.getQuantity();
                if (quantity != null) {
                    // Quantity goes under the quantity key and status under the status key,
                    // mirroring columns 3 and 4 in readEntity.
                    result.put(ChoiceOptionDao$Properties.quantity.jsonName, quantity);
                }

                String status = object.getStatus();
                if (status != null) {
                    result.put(ChoiceOptionDao$Properties.status.jsonName, status);
                }

                ChoiceOption$VegType vegType = object.getVegType();
                if (vegType != null) {
                    result.put(ChoiceOptionDao$Properties.vegType.jsonName, vegType.toString());
                }

                String choiceId = object.getChoiceId();
                if (choiceId != null) {
                    result.put(ChoiceOptionDao$Properties.choiceId.jsonName, choiceId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            object.onAfterToJson(result);
            return result;
        } else {
            throw new Error("ChoiceOptionDao.toJSONObject() called with " + entity.getClass());
        }
    }

    /**
     * Runs the base attach first, then stores this DAO's session in the entity through
     * setDaoSession.
     */
    protected void attachEntity(ChoiceOption entity) {
        super.attachEntity(entity);
        entity.setDaoSession(session);
    }

    /**
     * Reads the string key from the first column of the row, at offset; a NULL column gives null.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Creates a new entity from seven consecutive columns starting at offset, in Property ordinal
     * order. A nonzero offset lets the row be read when other columns come first in the cursor.
     * Each NULL column becomes a null field.
     */
    public ChoiceOption readEntity(Cursor cursor, int offset) {
        ChoiceOption entity = new ChoiceOption(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // price
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quantity
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : ConversionUtils.toEnum(ChoiceOption$VegType.class, cursor.getString(offset + 5)), // vegType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)     // choiceId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same seven columns. A NULL column sets
     * its field to null rather than keeping the old value.
     */
    public void fillEntity(Cursor cursor, ChoiceOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVegType(cursor.isNull(offset + 5) ? null : ConversionUtils.toEnum(ChoiceOption$VegType.class, cursor.getString(offset + 5)));
        entity.setChoiceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Takes the key from the JSON "id" field with optString, which does not throw when the field
     * is missing.
     */
    public String keyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * rowId is not used, because the key is the UUID string already set in bindValues.
     */
    protected String keyOfAt(ChoiceOption entity, long rowId) {
        return entity.getId();
    }

    public String keyOf(ChoiceOption entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Built on the first findByChoiceId call and reused afterwards; guarded by this DAO's monitor.
     */
    private Query<ChoiceOption> choiceIdQuery;

    /**
     * The query is built once under the lock and cached; each call then takes its own copy via forCurrentThread()
     * so callers don't share parameter state.
     */
    @SuppressWarnings("unchecked")
    public List<ChoiceOption> findByChoiceId(String choiceId) {
        synchronized (this) {
            if (choiceIdQuery == null) {
                QueryBuilder<ChoiceOption> queryBuilder = queryBuilder();
                // Null is only a placeholder; the real choice id is set as parameter 0 on each
                // call's own copy.
                queryBuilder.where(ChoiceOptionDao$Properties.choiceId.eq((Object) null));
                choiceIdQuery = queryBuilder.build();
            }
        }
        Query<ChoiceOption> query = choiceIdQuery.forCurrentThread();
        query.setParameter(0, choiceId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    public void delete(ChoiceOption entity) {
        super.delete(entity);
    }

}
