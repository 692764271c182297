/*
 * Maps Locality entities to rows of the localities table and to JSON, extending greenDAO's
 * AbstractDao, whose Object-typed hooks each cast and forward to a typed method. bindValues gives
 * an entity without an id a random UUID, and that string id, not the SQLite row id, is the key for
 * insert, lookup and delete. Only the seven persisted fields take part; pinned,
 * previouslySearched, place type, relevance and accuracy stay on the entity. upsert offers a
 * replace-by-id that scans the whole table.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalityDao extends AbstractDao {
    public static final String TABLENAME = "localities";
    /**
     * Passed to every attached Locality, whose dao field is then set from this session's
     * LocalityDao.
     */
    private DaoSession session;

    public LocalityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * The generated UUID is set on the caller's entity, so after an insert the entity can be found
     * and deleted by that id.
     */
    protected void bindValues(SQLiteStatement sQLiteStatement, Locality entity) {
        String id = entity.getId();
        if(id==null){
            String uid = UUID.randomUUID().toString();
            entity.setId(uid);
        }
        entity.onBeforeSave();

        // Clearing first leaves each skipped null field as NULL instead of a value bound for an
        // earlier row.
        sQLiteStatement.clearBindings();
 
        String id1 = entity.getId();
        if (id1 != null) {
            sQLiteStatement.bindString(1, id1);
        }
 
        String name = entity.getName();
        if (name != null) {
            sQLiteStatement.bindString(2, name);
        }
 
        String place_id = entity.getPlaceId();
        if (place_id != null) {
            sQLiteStatement.bindString(3, place_id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            sQLiteStatement.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            sQLiteStatement.bindDouble(5, longitude);
        }
 
        Boolean isBigLocality = entity.getBigLocality();
        if (isBigLocality != null) {
            sQLiteStatement.bindLong(6, isBigLocality?1l:0l);
        }
 
        // No null check is needed because the timestamp is a primitive int; it is always bound, as
        // 0 when never set.
        sQLiteStatement.bindLong(7, entity.getLastUsedTimestamp());
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Column 6 is read with getInt without an isNull check, to match the primitive field.
     */
    public Locality readEntity(Cursor cursor, int offset) {
        Locality entity = new Locality( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // place_id
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isBigLocality
                cursor.getInt(offset + 6) // lastUsedTimestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Locality) entity, offset);
    }

    /**
     * Refills an existing Locality from the same seven columns. Fields that are not columns, such
     * as pinned or relevance, keep their current values.
     */
    public void readEntity(Cursor cursor, Locality entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setBigLocality(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastUsedTimestamp(cursor.getInt(offset + 6));
    }

    @Override
    public Object readKey(JSONObject json) {
        return readIdFromJson(json);
    }

    public String readIdFromJson(JSONObject json) {
        return json.optString("id");
    }

    /**
     * The rowId is ignored; the id that bindValues assigned is the key.
     */
    protected String getKeyForInsert(Locality entity, long rowId) {
        return entity.getId();
    }

    public String getKey(Locality entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonTablename() {
        return "localities";
    }

    @Override
    protected void bindValues(SQLiteStatement arg1,Object arg2) {
        bindValues(arg1,(Locality)arg2);
    }

    @Override
    public Object getKey(Object arg1) {
        return getKey((Locality) arg1);
    }

    @Override
    protected Object updateKeyAfterInsert(Object arg1,long arg2) {
        return getKeyForInsert((Locality)arg1,arg2);
    }

    @Override
    public void deleteWithChildrenCascade(Object arg1) {
        // Deletes only this row.
        deleteOne((Locality) arg1);
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity arg1,boolean includeRelated) {
        if (arg1 instanceof Locality) {
            JSONObject json = new JSONObject();
            Locality entity = (Locality) arg1;

            entity.onBeforeToJson(json);

            try {
                String id = entity.getId();
                if (id != null) {
                    json.put(LocalityDao$Properties.id.jsonName, id);
                }

                String name = entity.getName();
                if (name != null) {
                    json.put(LocalityDao$Properties.name.jsonName, name);
                }

                String place_id = entity.getPlaceId();
                if (place_id != null) {
                    json.put(LocalityDao$Properties.placeId.jsonName, place_id);
                }

                Double latitude = entity.getLatitude();
                if (latitude != null) {
                    json.put(LocalityDao$Properties.latitude.jsonName, latitude);
                }

                Double longitude = entity.getLongitude();
                if (longitude != null) {
                    json.put(LocalityDao$Properties.longitude.jsonName, longitude);
                }

                Boolean isBigLocality = entity.getBigLocality();
                if (isBigLocality != null) {
                    json.put(LocalityDao$Properties.bigLocality.jsonName, isBigLocality);
                }

                // Written even when 0, since the field cannot be null.
                json.put(LocalityDao$Properties.lastUsedTimestamp.jsonName, entity.getLastUsedTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            entity.onAfterToJson(json);

            return json;
        } else {
            // Any other entity type fails hard with an Error.
            throw new Error("LocalityDao.toJSONObject() called with " + arg1.getClass());
        }
    }

    @Override
    protected void attachEntity(Object arg1) {
        attachSession((Locality)arg1);
    }
    protected void attachSession(Locality locality){
        super.attachEntity(locality);
        // After the base class registers the entity, the entity's dao field is set from the
        // session.
        locality.attachSession(session);
    }

    public void deleteOne(Locality locality){
        delete(locality);
    }

    /**
     * Scans every stored locality and matches ids ignoring case. On a match the stored row is
     * deleted and then localityArg inserted. It returns true only when no match was found and
     * localityArg was inserted. A null id on localityArg never matches.
     */
    public boolean upsert(Locality localityArg){
        boolean insert = true;

        // loadAll reads every row, so each call is linear in the table size; the loop stops at the
        // first id match.
        for(Locality locality : (List<Locality>) loadAll()){
            String id = locality.getId();
            if(id != null && id.equalsIgnoreCase(localityArg.getId())){
                insert = false;
                // The locks are on the loaded row object and on localityArg, so they only exclude
                // other code synchronizing on those same objects. The delete and the insert run as
                // two separate statements.
                synchronized (locality) {
                    delete(locality);
                    // Delete-then-insert replaces the whole row with localityArg, including the
                    // letter case of its id. For example, a stored "ABC" replaced by an argument
                    // with id "abc" leaves a row with id "abc".
                    insert(localityArg);
                }
                break;
            }
        }

        // Also reached when localityArg's id is null, in which case bindValues gives the new row a
        // fresh UUID.
        if(insert){
            synchronized (localityArg) {
                insert(localityArg);
            }
        }

        return insert;
    }

}
