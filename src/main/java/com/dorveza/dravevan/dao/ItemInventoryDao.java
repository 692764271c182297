/*
 * Maps ItemInventory entities to rows of the "inventories" SQLite table and to JSON, in the column
 * order of ItemInventoryDao$Properties: id, inventory_count, item_size_id. In bindValues it gives
 * an entity without a key a random UUID string, and after insert it returns that string instead of
 * the rowid. Cursor reads go through the constructor or setInventoryCount, so each load also
 * pushes the count to the entity's observable subject. getByItemSizeId supplies the lookup that
 * ItemInventory.observeInventoryCount relies on.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ItemInventoryDao extends AbstractDao<ItemInventory, String> {

    public static final String TABLENAME = "inventories";

    private DaoSession daoSession;

    public ItemInventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemInventory entity) {
        // Filling the id before binding guarantees column 1 is set, and lets updateKeyAfterInsert
        // return the same string.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        // The statement is reused, so clearing makes any null field below end up as SQL NULL
        // rather than the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long inventoryCount = entity.getInventoryCount();
        if (inventoryCount != null) {
            stmt.bindLong(2, inventoryCount);
        }
 
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(3, itemSizeId);
        }
 
    }

    /** @inheritdoc */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        if (!(entity instanceof ItemInventory)) {
            throw new Error("ItemInventoryDao.toJSONObject() called with " + String.valueOf(entity.getClass()));
        }
        ItemInventory inventory = (ItemInventory) entity;
        JSONObject out = new JSONObject();
        inventory.onBeforeToJson(out);

        try {
            String id = inventory.getId();
            if (id != null)
                out.put(ItemInventoryDao$Properties.Id.jsonName, id);

            Long count = inventory.getInventoryCount();
            if (count != null)
                out.put(ItemInventoryDao$Properties.InventoryCount.jsonName, count);

            String itemSizeId = inventory.getItemSizeId();
            if (itemSizeId != null)
                out.put(ItemInventoryDao$Properties.ItemSizeId.jsonName, itemSizeId);

        } catch (JSONException e) {
            // The exception is only printed; the after-hook still runs and the partly filled
            // object is returned.
            e.printStackTrace();
        }

        inventory.onAfterToJson(out);
        return out;
    }

    @Override
    protected void attachEntity(ItemInventory entity) {
        super.attachEntity(entity);
        // Uses attachDaoSession, which also stores on the entity the ItemInventoryDao taken from
        // the session.
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemInventory readEntity(Cursor cursor, int offset) {
        ItemInventory entity = new ItemInventory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // inventoryCount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // itemSizeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemInventory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Going through the setter also emits the refreshed count to subscribers of this entity's
        // subject, with a null column emitted as Integer.MAX_VALUE.
        entity.setInventoryCount(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemSizeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    public String readKey(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    @Override
    protected String updateKeyAfterInsert(ItemInventory entity, long rowId) {
        // The rowId is ignored; the key is the string id set in bindValues.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ItemInventory entity) {
        return entity != null ? entity.getId() : null;
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    @Override
    public void deleteWithChildrenCascade(ItemInventory item) {
        // There are no children to cascade to, so this is a plain delete of the row.
        delete(item);
    }

    public ItemInventory getByItemSizeId(String itemSizeId) {
        QueryBuilder<ItemInventory> qb = queryBuilder();
        qb.where(ItemInventoryDao$Properties.ItemSizeId.eq(itemSizeId));
        ItemInventory inventory = null;
        try {
            // unique returns null when no row matches and throws DaoException when more than one
            // does. That second case is logged and also yields null, so callers cannot tell the
            // two apart.
            inventory = qb.unique();
        } catch (DaoException e) {
            e.printStackTrace();
            LogHelper.error("ITEM_INVENTORY_DAO", "Multiple inventories with itemSizeId: " + itemSizeId);
        }
        return inventory;
    }
}
