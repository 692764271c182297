/*
 * Persists ClosedTiming entities in the closed_timings table and converts them to JSON, in the
 * same way as ChoiceOptionDao but with five columns. The untyped base callbacks cast and forward
 * to typed methods, and the untyped readEntity refreshes an existing instance through
 * updateEntity. Keys are UUID strings assigned on first bind. The values list is flattened to one
 * string for its column but becomes a JSON array in JSON.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ClosedTimingDao extends AbstractDao {

    public static final String TABLENAME = "closed_timings";
    /**
     * Handed to every attached entity through attachDao.
     */
    private DaoSession session;

    public ClosedTimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    // The base DAO callbacks are untyped; each one forwards to its typed counterpart below.
    @Override
    public Object getKey(Object entity) {
        return keyOf((ClosedTiming) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return keyOfAt((ClosedTiming) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        updateEntity(cursor, (ClosedTiming) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ClosedTiming) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ClosedTiming) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return keyFromJson(json);
    }

    /**
     * Deletes only this row; no related rows are touched here.
     */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        delete((ClosedTiming) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * A missing id is replaced by a random UUID before binding, and onBeforeSave runs before any
     * getter is read, so its changes are saved. clearBindings keeps unbound null fields as NULL
     * instead of an earlier row's values. Slots 1 to 5 are the Property ordinals plus one.
     */
    protected void bindValues(SQLiteStatement stmt, ClosedTiming entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        stmt.clearBindings();

        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }

        Long start = entity.getStart();
        if (start != null) {
            // Bound as a 64-bit integer, which readEntity reads back with getLong.
            stmt.bindLong(2, start);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end);
        }

        ClosedTiming$ClosedTimingType type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type.toString());
        }

        List<String> values = entity.getValues();
        if (values != null) {
            // The whole list goes into one text column through listToString, and stringToList in
            // readEntity reverses it.
            stmt.bindString(5, ConversionUtils.listToString(values));
        }
    }

    /**
     * Null fields are left out of the JSON rather than written as null. A JSONException is printed
     * and swallowed, so the result holds the keys put before the failure. onBeforeToJson and
     * onAfterToJson wrap the field writes, and any other entity type raises an Error.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean relations) {
        if (entity instanceof ClosedTiming) {
            ClosedTiming object = ((ClosedTiming) entity);
            JSONObject result = new JSONObject();
            object.onBeforeToJson(result);
            try {
                String id = object.getId();
                if (id != null) {
                    result.put(ClosedTimingDao$Properties.id.jsonName, id);
                }

                Long start = object.getStart();
                if (start != null) {
                    result.put(ClosedTimingDao$Properties.start.jsonName, start);
                }

                Long end = object.getEnd();
                if (end != null) {
                    result.put(ClosedTimingDao$Properties.end.jsonName, end);
                }

                ClosedTiming$ClosedTimingType type = object.getType();
                if (type != null) {
                    result.put(ClosedTimingDao$Properties.type.jsonName, type.toString());
                }

                List<String> values = object.getValues();
                if (values != null) {
                    // In JSON the list becomes a JSONArray, unlike the single string stored in the
                    // column.
                    result.put(ClosedTimingDao$Properties.values.jsonName, ConversionUtils.listToJSONArray(values));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            object.onAfterToJson(result);
            return result;
        } else {
            throw new Error("ClosedTimingDao.toJSONObject() called with " + entity.getClass());
        }
    }

    /**
     * Runs the base attach first, then attachDao lets the entity look up its ClosedTimingDao from
     * the session.
     */
    protected void attachEntity(ClosedTiming entity) {
        super.attachEntity(entity);
        entity.attachDao(session);
    }

    /**
     * Reads the string key from the column at offset; a NULL column gives null.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from five consecutive columns starting at offset, in Property ordinal
     * order, turning each NULL column into a null field.
     */
    public ClosedTiming readEntity(Cursor cursor, int offset) {
        ClosedTiming entity = new ClosedTiming(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end
                cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(ClosedTiming$ClosedTimingType.class, cursor.getString(offset + 3)), // type
                cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)) // values
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same five columns; a NULL column sets
     * its field, values included, to null.
     */
    public void updateEntity(Cursor cursor, ClosedTiming entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(ClosedTiming$ClosedTimingType.class, cursor.getString(offset + 3)));
        entity.setValues(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)));
    }

    /**
     * Reads the key from the JSON "id" field with optString, which does not throw when the field
     * is missing.
     */
    public String keyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * rowId is ignored, because the key is the UUID string set in bindValues.
     */
    protected String keyOfAt(ClosedTiming entity, long rowId) {
        return entity.getId();
    }

    public String keyOf(ClosedTiming entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    public void delete(ClosedTiming entity) {
        super.delete(entity);
    }
}
