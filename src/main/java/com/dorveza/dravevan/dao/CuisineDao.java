/*
 * Maps Cuisine objects to rows of the "cuisines" table and to JSON through greenDAO's AbstractDao
 * hooks. On write, bindValues gives an id-less entity a random UUID, then binds the id, the
 * popular flag as 1 or 0, and the capitalized name. On read, the three columns are taken from the
 * cursor starting at the given offset, and attachEntity hands each attached entity the session.
 * findById, findByIds and loadAllSortedByName build lookups on queryRaw and loadAll.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CuisineDao extends AbstractDao<Cuisine, String> {

    public static final String TABLENAME = "cuisines";

    private DaoSession daoSession;

    public CuisineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cuisine entity) {
        // The key is a String with no database-generated value, so one is created before binding;
        // the entity keeps it, and updateKeyAfterInsert later returns that same id.
        if (entity.getId() == null){
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        // Null fields are skipped below, so this makes them go in as NULL instead of a value left
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean isPopular = entity.getPopular();
        if (isPopular != null) {
            // true is stored as 1 and false as 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(2, isPopular ? 1l: 0l);
        }
 
        String name = entity.getSearchName(); // capitalized before saving
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean requireAll) {
        if(!(abstractEntity instanceof Cuisine)){
            // Any other entity type is treated as a programming error and raises an Error, not an
            // exception a caller would normally catch.
            throw new Error("CuisineDao.toJSONObject() called with " + abstractEntity.getClass());
        }

        Cuisine cuisine = (Cuisine) abstractEntity;

        JSONObject jsonObject = new JSONObject();
        cuisine.onBeforeToJson(jsonObject);
        try {
            String id = cuisine.getId();
            if (id != null) {
                jsonObject.put(CuisineDao$Properties.id.jsonName, id);
            }

            Boolean isPopular = cuisine.getPopular();
            if (isPopular != null) {
                jsonObject.put(CuisineDao$Properties.isPopular.jsonName, isPopular);
            }

            String name = cuisine.getSearchName();
            if (name != null) {
                jsonObject.put(CuisineDao$Properties.name.jsonName, name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cuisine.onAfterToJson(jsonObject);
        return jsonObject;
    }

    @Override
    protected void attachEntity(Cuisine entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cuisine readEntity(Cursor cursor, int offset) {
        Cuisine entity = new Cuisine( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isPopular
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cuisine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPopular(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(JSONObject jo) {
        return jo.optString("id");
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cuisine entity, long l) {
        // The key was already set in bindValues, so the SQLite row id passed in is ignored.
        return entity.getId();
    }
    public String getKey(Cuisine entity) {
        return entity != null ? entity.getId() : null;
     }
     
    /** @inheritdoc */
    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    @Override
    public void deleteWithChildrenCascade(Cuisine cuisine){
        // Cuisine has no child rows here, so the cascade deletes only this row.
        delete(cuisine);
    }

    public Cuisine findById(String cuisineId) {
        // Matches on the id column and returns the first row, or null when the query yields no
        // rows.
        List<Cuisine> cuisines = queryRaw(CuisineDao$Properties.id.columnName + "=?", new String[]{cuisineId});
        return (cuisines != null && cuisines.size() > 0) ? cuisines.get(0) : null;
    }

    public List<Cuisine> findByIds(List<String> cuisineIds){
        List<Cuisine> cuisines = new ArrayList<Cuisine>();
        // Runs one query per id. Ids with no row are skipped, so the result can be shorter than
        // the input, keeps the input order, and repeats a cuisine whose id is repeated.
        for(String cuisineId: cuisineIds){
            Cuisine cuisine = findById(cuisineId);
            if(cuisine != null){
                cuisines.add(cuisine);
            }
        }
        return cuisines;
    }

    public List<Cuisine> loadAllSortedByName(){
        List<Cuisine> cuisines = loadAll();
        // Sorts the loaded list in place with nameComparator, so the order is by capitalized name,
        // ignoring case.
        Collections.sort(cuisines, Cuisine.nameComparator);
        return cuisines;
    }
}
