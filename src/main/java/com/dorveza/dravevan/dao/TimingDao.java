/*
 * Maps Timing entities to the "timings" SQLite table and to JSON for greenDAO. Rows are written by
 * bindValues, which gives a timing lacking an id a random UUID, and read back by readEntity in the
 * column order fixed by Properties; loaded entities receive the session through attachEntity so
 * they can resolve their restaurant. Days are stored as one string column but emitted as a JSON
 * array. Query helpers find timings by restaurant or by a list of ids, and delete a restaurant's
 * timings other than the "RESTAURANT" type.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingDao extends de.greenrobot.dao.AbstractDao<Timing, String> {

    public static final String TABLENAME = "timings";

    /**
     * Properties of entity Timing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads column offset plus it and
         * bindValues binds at it plus one, so reordering these entries breaks both.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property start = new Property(2, Long.class, "start", false, "start", "start", true, true);
        public final static Property end = new Property(3, Long.class, "end", false, "end", "end", true, true);
        public final static Property timingType = new Property(4, String.class, "timing_type", false, "timing_type", "timing_type", true, true);
        public final static Property days = new Property(5, List.class, "days", false, "days", "days", true, true);
        public final static Property restaurantId = new Property(6, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
    }

    /**
     * Kept so attachEntity can hand it to each entity and the delete and lookup helpers can reach
     * the DAO through it.
     */
    private DaoSession session;

    /**
     * Built lazily by findForRestaurant and reused by every later call.
     */
    private Query<Timing> restaurantQuery;

    public TimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Binds fields to statement which needs to be compiled
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Timing entity) {
        // The key is assigned here, before binding, so every inserted row has a string key;
        // updateKeyAfterInsert then returns this id rather than the SQLite row id.
        if(entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Lets the entity adjust its fields before they are read below.
        entity.onBeforeSave();
        // Absent fields are skipped rather than bound, so clearing first leaves them NULL instead
        // of keeping values from the statement's previous use.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(3, start);
        }

        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(4, end);
        }

        String timingType = entity.getTimingType();
        if (timingType != null) {
            stmt.bindString(5, timingType);
        }

        List<String> days = entity.getDays();
        if (days != null) {
            // Stored as a single string column; readEntity turns it back into a list with
            // stringToList.
            String daysStr = ConversionUtils.listToString(days);
            stmt.bindString(6, daysStr);
        }

        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(7, restaurantId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity timing, boolean uuid) {
        if(!(timing instanceof Timing)) {
            // A wrong entity type raises an Error, not a DaoException, so ordinary exception
            // handlers do not catch it.
            throw new Error("TimingDao.toJSONObject() called with " + timing.getClass());
        }
        return toJsonObject((Timing) timing);
    }

    /**
     * Null fields are left out of the object rather than written as JSON null. If a put fails, the
     * stack trace is printed and the partly filled object is still returned, still passed through
     * the after hook.
     */
    private JSONObject toJsonObject(Timing timing) {
        JSONObject obj = new JSONObject();
        timing.onBeforeToJson(obj);
        try {
            String id = timing.getId();
            if (id != null) {
                obj.put(Properties.id.jsonName, id);
            }

            String name = timing.getName();
            if (name != null) {
                obj.put(Properties.name.jsonName, name);
            }

            Long start = timing.getStart();
            if (start != null) {
                obj.put(Properties.start.jsonName,start);
            }

            Long end = timing.getEnd();
            if (end != null) {
                obj.put(Properties.end.jsonName,end);
            }

            String timingType = timing.getTimingType();
            if (timingType != null) {
                obj.put(Properties.timingType.jsonName,timingType);
            }

            List<String> days = timing.getDays();
            if (days != null) {
                // Emitted as a JSON array here, unlike the string form used in the database.
                obj.put(Properties.days.jsonName,ConversionUtils.listToJSONArray(days));
            }

            String restaurantId = timing.getRestaurantId();
            if (restaurantId != null) {
                obj.put(Properties.restaurantId.jsonName, restaurantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        timing.onAfterToJson(obj);
        return obj;
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Timing entity) {
        super.attachEntity(entity);
        // Without this, getRestaurant and toJsonObject on a loaded timing throw DaoException.
        entity.attachSession(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Timing readEntity(Cursor cursor, int offset) {
        // Column offsets follow the Properties ordinals; a NULL start or end column makes the
        // Timing constructor throw NullPointerException when unboxing.
        Timing entity = new Timing( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // start
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // end
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timingType
                cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)), // days
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // restaurantId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Timing entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // setStart and setEnd unbox into primitive fields, so a NULL column throws
        // NullPointerException here as well.
        entity.setStart(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEnd(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimingType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDays(cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)));
        entity.setRestaurantId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public String readKey(JSONObject obj) {
        // Reads the literal "id" key; when it is absent, optString returns its default instead of
        // throwing.
        return obj.optString("id");
    }

    @Override
    protected String updateKeyAfterInsert(Timing entity, long rowId) {
        // Ignores rowId because the key is the string id already set in bindValues.
        return entity.getId();
    }

    @Override
    public String getKey(Timing item) {
        return item != null ? item.getId() : null;
    }

    public List<Timing> findForRestaurant(String restaurantId) {
        // The query is built once under the lock, with a null placeholder for the restaurant id.
        // Each call sets parameter 0 on the object returned by forCurrentThread(), not on the cached query
        // itself.
        synchronized (this) {
            if (restaurantQuery == null) {
                QueryBuilder<Timing> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.restaurantId.eq((Object)null));
                restaurantQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so concurrent callers setting
        // parameter 0 don't overwrite each other.
        Query<Timing> query = restaurantQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        // Same name as the SQL table.
        return TABLENAME;
    }

    @Override
    public void deleteWithChildrenCascade(Timing timing) {
        // Timings have no child rows, so this deletes only the timing itself.
        delete(timing);
    }

    /**
     * Goes through the session's TimingDao, which is this same table. In SQL a NULL timing_type
     * makes the != test unknown, so such rows are kept, along with rows whose type is exactly
     * "RESTAURANT".
     */
    public void deleteForRestaurant(String restaurantId) {
        //delete timings that have restaurantId as specified and timingType is NOT "RESTAURANT"
        session.getTimingDao().deleteWhere(Properties.restaurantId.columnName + " =? AND " + Properties.timingType.columnName + " != ? ",
                restaurantId, "RESTAURANT");
    }

    public List<Timing> findByIds(List<String> timingIds) {
        List<Timing> resultList;
        // An empty list returns a new empty list without querying, so no empty IN clause is built;
        // a null list throws NullPointerException on size().
        if(timingIds.size() == 0) {
            resultList = new ArrayList<Timing>();
        } else {
            // Copies the ids into an ArrayList before building the IN condition.
            ArrayList<String> timingIdsArray = new ArrayList<String>(timingIds);
            resultList = session.getTimingDao().queryBuilder()
                    .where(Properties.id.in(timingIdsArray)).list();
        }
        return resultList;
    }

}
