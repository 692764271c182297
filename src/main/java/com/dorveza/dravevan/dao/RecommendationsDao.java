/*
 * Maps Recommendations entities to rows of the recommendations table and to JSON objects. The
 * untyped overrides that AbstractDao requires cast their argument and forward to the typed
 * overloads further down. A write goes through bindValues, a read through readEntity or
 * readFields, and attachment through attachEntity, which hands the stored session to the entity.
 * Keys are string ids, generated as random UUIDs when an entity or JSON object is stored, so the
 * SQLite row id is never used as a key. Item id lists are kept in one text column through
 * ConversionUtils and as a JSON array in JSON output.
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

public class RecommendationsDao extends AbstractDao {

    public static final String TABLENAME = "recommendations";
    /**
     * Set once in the constructor and handed to each entity by attachEntity.
     */
    private DaoSession session;

    @Override
    public Object getKey(Object entity) {
        return getKey((Recommendations) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return keyOf((Recommendations) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (Recommendations) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Recommendations) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Recommendations) entity);
    }

    /**
     * Returns only the string key at the given offset, through readKey.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return readKeyFromJson(json);
    }

    /**
     * Recommendations have no child rows here, so the cascade is a plain delete of the entity.
     */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        deleteEntity((Recommendations) entity);
    }

    /**
     * Builds a new entity from the row at the given offset, through readEntity.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Base attachment runs first, then the entity takes its DAO from the session stored in this
     * DAO.
     */
    protected void attachEntity(Recommendations entity) {
        super.attachEntity(entity);
        entity.attachDao(session);
    }

    @Override
    public String getJsonTablename() {
        return "recommendations";
    }

    public RecommendationsDao(DaoConfig config, DaoSession session) {
        super(config, session);
        this.session = session;
    }

    protected void bindValues(SQLiteStatement stmt, Recommendations entity) {
        // Generate id if required
        if (entity.getId() == null) {
            // The generated id is written back to the entity before binding, so the caller's
            // object and the stored row share it.
            entity.setId(UUID.randomUUID().toString());
        }
        // The pre-save hook runs after the id exists and before any value is read for binding, so
        // changes the hook makes are stored.
        entity.onBeforeSave();
        // Parameters left unbound after clearBindings are NULL in SQLite, so a null field stores
        // NULL rather than a value left over from the statement's previous use.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long timeExpiry = entity.getTimeExpiry();
        if (timeExpiry != null) {
            stmt.bindLong(2, timeExpiry);
        }

        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(3, restaurantId);
        }

        List<String> itemIds = entity.getItemIds();
        if (itemIds != null) {
            // The list is flattened to one string; readEntity and readFields turn it back with
            // ConversionUtils.stringToList.
            stmt.bindString(4, ConversionUtils.listToString(itemIds));
        }
    }

    /**
     * Columns are read at offset plus 0 to 3, in the order of the property ordinals; a NULL column
     * becomes a null field, the item list included.
     */
    public Recommendations readEntity(Cursor cursor, int offset) {
        Recommendations entity = new Recommendations( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeExpiry 
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // restaurantId 
                cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)) // itemIds 
        );
        return entity;
    }

    /**
     * Same column mapping as readEntity, but fills an existing instance and overwrites each field,
     * even with null.
     */
    public void readFields(Cursor cursor, Recommendations entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimeExpiry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRestaurantId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemIds(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)));
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * The row id is ignored because the key is the string id that bindValues has already set.
     */
    protected String keyOf(Recommendations entity, long rowId) {
        return entity.getId();
    }

    public String getKey(Recommendations entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean skipRelations) {
        Recommendations obj = null;
        if (entity instanceof Recommendations) {
            obj = (Recommendations) entity;
        } else {
            // Any other entity type is treated as a programming error and reported with its class.
            throw new Error("RecommendationsDao.toJSONObject() called with " + entity.getClass());
        }
        JSONObject ret = new JSONObject();
        // This hook sees the empty object, and onAfterToJson sees it after the fields are added.
        obj.onBeforeToJson(ret);
        try {
            String id = obj.getId();
            if (id != null) {
                ret.put(RecommendationsDao$Properties.id.jsonName, id);
            }
            Long timeExpiry = obj.getTimeExpiry();
            if (timeExpiry != null) {
                ret.put(RecommendationsDao$Properties.timeExpiry.jsonName, timeExpiry);
            }
            String restaurantId = obj.getRestaurantId();
            if (restaurantId != null) {
                ret.put(RecommendationsDao$Properties.restaurantId.jsonName, restaurantId);
            }
            List<String> itemIds = obj.getItemIds();
            if (itemIds != null) {
                // Written as a JSON array rather than the joined string used for the column.
                ret.put(RecommendationsDao$Properties.itemIds.jsonName, ConversionUtils.listToJSONArray(itemIds));
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the object filled so far is still returned.
            e.printStackTrace();
        }

        obj.onAfterToJson(ret);
        return ret;
    }

    @Override
    public void insertOrReplace(JSONObject json) {
        try {
            // Any id in the incoming JSON is overwritten with a fresh UUID, so the data reaches
            // the base insertOrReplace under a new key, and the caller's JSON object is changed
            // too.
            String uuid = UUID.randomUUID().toString();
            json.put(RecommendationsDao$Properties.id.jsonName, uuid);
            super.insertOrReplace(json);
        } catch (JSONException e) {
            // If put fails, the base insert is skipped and the error is only printed.
            e.printStackTrace();
        }

    }

    public void deleteEntity(Recommendations object) {
        delete(object);
    }

    public void deleteByRestaurantId(String restaurantId) {
        // A null restaurant id deletes nothing.
        if (restaurantId != null) {
            deleteWhere(RecommendationsDao$Properties.restaurantId.columnName + " = ?", restaurantId);
        }
    }

    public List<Recommendations> queryByRestaurantId(String restaurantId) {
        // Matches rows on the restaurant id column through a bound parameter.
        return queryRaw(RecommendationsDao$Properties.restaurantId.columnName + " = ?", new String[] { restaurantId });
    }
}
