/*
 * Maps ItemSizeChoice to the item_size__choices table, with string columns _id, item_size_id and
 * choice_id. The untyped AbstractDao overrides cast and forward to typed overloads, so passing
 * another entity type fails with ClassCastException. bindValues assigns a random UUID id before
 * writing, which is why keyAfterInsert ignores the row id and returns that string.
 * findByItemSizeId serves ItemSize.getChoices, and toJSONObject writes the two foreign-key columns
 * between the entity's JSON hooks.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSizeChoiceDao extends AbstractDao {
    public static final String TABLENAME = "item_size__choices";

    private DaoSession daoSession;

    @Override
    public Object getKey(Object entity) {
        return getKey((ItemSizeChoice) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return keyAfterInsert((ItemSizeChoice) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        updateEntity(cursor, (ItemSizeChoice) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ItemSizeChoice) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ItemSizeChoice) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        deleteChoice((ItemSizeChoice) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public ItemSizeChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, ItemSizeChoice entity) {
        // entities without an id get a random one before being written
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Runs after the id is set, so the hook always sees a non-null id.
        entity.onBeforeSave();
        // Cleared first so a null field leaves its position unbound, written as NULL, instead of
        // reusing a value from the last row; positions 1 to 3 are the Properties ordinals plus
        // one.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(2, itemSizeId);
        }

        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(3, choiceId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean resolve) {
        // Any entity other than ItemSizeChoice raises an Error rather than returning.
        if (!(entity instanceof ItemSizeChoice))
            throw new Error("ItemSizeChoiceDao.toJSONObject() called with " + entity.getClass());

        ItemSizeChoice item = (ItemSizeChoice) entity;

        JSONObject doc = new JSONObject();

        // The hooks wrap the field writes; the id is not written here, null fields are left out,
        // and keys are the column names such as item_size_id.
        item.onBeforeToJson(doc);

        try {
            String itemSizeId = item.getItemSizeId();
            if(itemSizeId != null) {
                doc.put(Properties.itemSizeId.columnName, item.getItemSizeId());
            }

            String choiceId = item.getChoiceId();
            if(choiceId != null) {
                doc.put(Properties.choiceId.columnName, item.getChoiceId());
            }
        } catch (JSONException e) {
            // On failure the exception is printed and the document is returned with whatever was
            // written so far.
            e.printStackTrace();
        }

        item.onAfterToJson(doc);

        return doc;
    }

    protected void attachEntity(ItemSizeChoice entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for getChoice and toJson.
        entity.attachDao(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset so a row whose fields start later in the cursor is
        // read the same way.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public ItemSizeChoice readEntity(Cursor cursor, int offset) {
        ItemSizeChoice entity = new ItemSizeChoice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemSizeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // choiceId
        );
        return entity;
    }

    public void updateEntity(Cursor cursor, ItemSizeChoice entity, int offset) {
        // Overwrites all three fields in place, including setting them to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemSizeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    protected String keyAfterInsert(ItemSizeChoice entity, long rowId) {
        // The row id is unused, since the key is the string id set in bindValues.
        return entity.getId();
    }

    public String getKey(ItemSizeChoice entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        }
        return null;
    }

    /** Internal query to resolve the "choices" to-many relationship. */
    public List<ItemSizeChoice> findByItemSizeId(String itemSizeId) {
        synchronized (this) {
            // Built once under the lock with a placeholder value; each call then sets parameter 0
            // to the wanted item size id.
            if (itemSizeQuery == null) {
                QueryBuilder<ItemSizeChoice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.itemSizeId.eq((Object) null));
                itemSizeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not affect queries running on other threads.
        Query<ItemSizeChoice> query = itemSizeQuery.forCurrentThread();
        query.setParameter(0, itemSizeId);
        return query.list();
    }
    private Query<ItemSizeChoice> itemSizeQuery;

    @Override
    public String getJsonTablename() {
        return ItemSizeChoiceDao.schema;
    }

    public static final String schema = null;
    /**
     * Properties of entity ItemSizeChoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets in readEntity and updateEntity, and column
         * names are the JSON keys used in toJSONObject.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property itemSizeId = new Property(1, String.class, "itemSizeId", false, "item_size_id", null, false, false);
        public final static Property choiceId = new Property(2, String.class, "choiceId", false, "choice_id", null, false, false);
    }

    public void deleteChoice(ItemSizeChoice choice) {this.delete(choice);}

}
