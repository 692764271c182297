/*
 * Maps Chef entities to the chefs table and to JSON for the greenDAO base class. The untyped
 * overrides cast and forward to typed methods. bindValues writes by bind index, and readEntity and
 * updateEntity read by cursor offset. The name column and the JSON name both take the chef's
 * capitalized search name rather than the raw name, so a chef that is saved and reloaded comes
 * back with capitalized words. deleteWithItems, also reached through the cascade hook, removes the
 * chef's items with their children, and findById looks up one chef by key.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChefDao extends AbstractDao {

    public static final String TABLENAME = "chefs";

    public static class Properties {
         /**
          * Ordinals 0 to 4 are the cursor offsets and, plus one, the bind indexes, so bindValues,
          * readEntity and updateEntity change together with them.
          */
         public final static Property idProperty = new Property(0, String.class, "id", true, "_id","id",true,true);
         public final static Property nameProperty = new Property(1, String.class, "name", false, "name","name",true,true);
         public final static Property aboutProperty = new Property(2, String.class, "about", false, "about","about",true,true);
         public final static Property originalImageUrlProperty = new Property(3, String.class, "originalImageUrl", false, "original_image_url","original_image_url",true,true);
         public final static Property thumbnailImageUrlProperty = new Property(4, String.class, "thumbnailImageUrl", false, "thumbnail_image_url","thumbnail_image_url",true,true);
    }

    /**
     * Handed to each attached chef and used to reach ItemDao.
     */
    private DaoSession daoSession;



    public ChefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public Object getKey(Object entity) {
        // These overrides cast to Chef, so passing another entity type fails with
        // ClassCastException.
        return getKey((Chef) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Chef) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills an existing chef in place through updateEntity rather than building a new one.
        updateEntity(cursor, (Chef) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Chef) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Chef) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return readKeyFromJson(json);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // Through this library hook, deleting a chef also deletes its items, not only the chef
        // row.
        deleteWithItems((Chef) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    protected void bindValues(SQLiteStatement
                                      stmt, Chef entity) {
        // A chef saved without an id gets a random UUID, set on the entity so that
        // updateKeyAfterInsert returns it.
        if(entity.getId() == null){
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();

        // Clearing first leaves every null property unbound, stored as NULL, instead of keeping an
        // earlier value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The capitalized search name goes into the name column, so a reload reads back the
        // capitalized form and not the name that was set. Whether the column is bound depends on
        // what capitalizeWords returns.
        String searchName = entity.getSearchName();
        if(searchName!=null){
            stmt.bindString(2, searchName);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(3, about);
        }
 
        String originalImageUrl = entity.getOriginalImageUrl();
        if (originalImageUrl != null) {
            stmt.bindString(4, originalImageUrl);
        }
 
        String thumbnailImageUrl = entity.getThumbnailImageUrl();
        if (thumbnailImageUrl != null) {
            stmt.bindString(5, thumbnailImageUrl);
        }

    }


    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean related) {
        if (entity instanceof Chef ) {
            Chef chef = (Chef)entity;
            JSONObject object = new JSONObject();
            chef.onBeforeToJson(object);
            try {
                // Unlike the cart mapping, the id is written to the JSON here.
                String id = chef.getId();
                if(id != null) {
                    object.put(Properties.idProperty.jsonName, id);
                }
                // The capitalized search name is stored under the name property's JSON key.
                String searchName = chef.getSearchName();
                if(searchName != null) {
                    object.put(Properties.nameProperty.jsonName, searchName);
                }
 
                String about = chef.getAbout();
                if(about != null) {
                    object.put(Properties.aboutProperty.jsonName, about);
                }
 
                String originalImageUrl = chef.getOriginalImageUrl();
                if(originalImageUrl != null) {
                    object.put(Properties.originalImageUrlProperty.jsonName, originalImageUrl);
                }
 
                String thumbnailImageUrl = chef.getThumbnailImageUrl();
                if(thumbnailImageUrl != null) {
                    object.put(Properties.thumbnailImageUrlProperty.jsonName, thumbnailImageUrl);
                }
 
            // With related set, the items are loaded if needed and nested under items; a null list
            // leaves the key out.
            if(related){
                List<Item> items = chef.getItems();
                if(items != null) {
                    JSONArray array = new JSONArray();
                    for(Item item : items) {
                        array.put(item.toJSONObject());
                    }
                    object.put("items", array);
                }
            }
            } catch (JSONException e) {
                // A JSONException is only printed, so the fields put before it are kept.
                e.printStackTrace();
            }
            chef.onAfterToJson(object);
            return object;
        } else {
            // Any non-chef entity ends in an Error.
            throw new Error("ChefDao.toJSONObject() called with " + entity.getClass());
        }
    }

    protected void attachEntity(Chef entity) {
        super.attachEntity(entity);
        // Gives the chef the session, so getItems and delete work on it.
        entity.attachSession(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public Chef readEntity(Cursor cursor, int offset) {
		// Reads five columns from the offset. The name field gets whatever bindValues stored,
		// which is the capitalized form for chefs saved here.
		Chef entity = new Chef( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // about
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // originalImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // thumbnailImageUrl
        );
        return entity;
    }
 
    public void updateEntity(Cursor cursor, Chef entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAbout(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginalImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    public String readKeyFromJson(JSONObject json) {
        // optString gives a non-null string even when the id key is absent.
        return json.optString("id");
    }

    protected String updateKeyAfterInsert(Chef object, long rowId) {
        // The SQLite row id is ignored; the key is the string id.
        return object.getId(); 
    }

    public String getKey(Chef object) {
        return object != null ? object.getId() : null;
    }

    /**
     * Deletes the chef, then each of its items with its children. Loading those items requires an
     * attached chef.
     */
    public void deleteWithItems(Chef chef){
        delete(chef);
        // A chef whose items were already loaded deletes that cached list and does not query
        // again.
        List<Item> items = chef.getItems();
        if(items!=null){
            ItemDao itemDao = this.daoSession.getItemDao();
            for(Item item : items){
                itemDao.deleteWithChildrenCascade(item);
            }
        }
    }

    public Chef findById(String id){
        QueryBuilder<Chef> query = queryBuilder();
        // Matches the id through an IN clause with one value. unique returns null when no chef
        // matches and throws when more than one does.
        query.where(Properties.idProperty.in(new Object[]{id}));
        return query.unique();
    }

}
