/*
 * Maps Item entities to rows of the "items" SQLite table and to JSON objects, using ten columns in
 * the order fixed by the ItemDao$Properties ordinals. Writes go through bindValues. If an item has
 * no id, bindValues first gives it a random UUID string, so the string key is known before insert.
 * Reads go through the readEntity and readKey variants that take a cursor and a column offset. The
 * other methods add lookups by id, by id list, by menu category, by chef and by restaurant, plus a
 * delete that also reaches the item's sizes through ItemSizeDao from the shared DaoSession.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ItemDao extends AbstractDao<Item, String> {

    public static final String TABLENAME = "items";

    private DaoSession daoSession;

    /**
     * Both queries are compiled on first use by the menu-category and chef lookups and reused
     * afterwards, guarded by the lock on this DAO.
     */
    private Query<Item> menuCategoryQuery;
    private Query<Item> chefQuery;

    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Item entity) {
        // The key is a string, not a SQLite rowid, so a missing id is filled with a random UUID
        // before anything is bound. Column 1 then always carries a value, and updateKeyAfterInsert
        // can return it.
        if (entity.getItemId() == null) {
            entity.setItemId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        // The statement is reused, so clearing comes first: a null field below is left unbound,
        // and without the clear it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getItemId();
        if (id != null) {
            // Bind indexes are one-based, so each is the Properties ordinal plus one: Id at
            // ordinal 0 binds to 1, and ChefId at ordinal 9 binds to 10.
            stmt.bindString(1, id);
        }
 
        String name = entity.getFormattedName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Item.ActiveStatus activeStatus = entity.getActiveStatus();
        if (activeStatus != null) {
            stmt.bindString(3, activeStatus.toString());
        }
 
        Item.VegType vegType = entity.getVegType();
        if (vegType != null) {
            stmt.bindString(4, vegType.toString());
        }
 
        Integer serialNumber = entity.getSortOrder();
        if (serialNumber != null) {
            stmt.bindLong(5, serialNumber);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String imageUrl = entity.getImage();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(8, restaurantId);
        }
 
        String menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindString(9, menuCategoryId);
        }
 
        String chefId = entity.getChefId();
        if (chefId != null) {
            stmt.bindString(10, chefId);
        }

    }

    /** @inheritdoc */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        if (!(entity instanceof Item)) {
            throw new Error("ItemDao.toJSONObject() called with " + String.valueOf(entity.getClass()));
        }
        Item item = (Item) entity;
        JSONObject out = new JSONObject();
        // The before-hook runs on the empty object, so any key it adds that matches a field key
        // below is overwritten by that field.
        item.onBeforeToJson(out);

        try {
            String id = item.getItemId();
            // Null fields are left out of the object entirely rather than written as JSON null.
            // Keys come from each property's jsonName, e.g. "veg_type" for VegType.
            if (id != null)
                out.put(ItemDao$Properties.Id.jsonName, id);

            String name = item.getFormattedName();
            if (name != null)
                out.put(ItemDao$Properties.Name.jsonName, name);

            Item.ActiveStatus activeStatus = item.getActiveStatus();
            if (activeStatus != null)
                out.put(ItemDao$Properties.Status.jsonName, activeStatus.toString());

            Item.VegType vegType = item.getVegType();
            if (vegType != null)
                out.put(ItemDao$Properties.VegType.jsonName, vegType.toString());

            Integer serialNum = item.getSortOrder();
            if (serialNum != null)
                out.put(ItemDao$Properties.SerialNumber.jsonName, serialNum);

            String description = item.getDescription();
            if (description != null)
                out.put(ItemDao$Properties.Description.jsonName, description);

            String imageUrl = item.getImage();
            if (imageUrl != null)
                out.put(ItemDao$Properties.ImageUrl.jsonName, imageUrl);

            String restaurantId = item.getRestaurantId();
            if (restaurantId != null)
                out.put(ItemDao$Properties.RestaurantId.jsonName, restaurantId);

            String menuCategoryId = item.getMenuCategoryId();
            if (menuCategoryId != null)
                out.put(ItemDao$Properties.MenuCategoryId.jsonName, menuCategoryId);

            String chefId = item.getChefId();
            if (chefId != null)
                out.put(ItemDao$Properties.ChefId.jsonName, chefId);

            // Only a deep export nests children: each size's own toJson output goes into an
            // "item_sizes" array, and nothing is added when getSizes returns null.
            if (deep) {
                List<ItemSize> sizeList = item.getSizes();
                if (sizeList != null) {
                    JSONArray sizeArray = new JSONArray();
                    for (ItemSize childEntity : sizeList) {
                        sizeArray.put(childEntity.toJson());
                    }

                    out.put("item_sizes", sizeArray);
                }
            }

        } catch (JSONException e) {
            // A JSONException is only printed; the method still runs the after-hook and returns
            // whatever keys were written before the failure.
            e.printStackTrace();
        }

        item.onAfterToJson(out);
        return out;
    }

    @Override
    protected void attachEntity(Item entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 is the id. The offset is where this table's columns start in the cursor,
        // so the same code works when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Builds a new Item from ten consecutive columns in Properties order. Each SQL NULL
        // becomes a Java null, including the Integer serial number, and the enum columns are
        // turned back from their stored toString text by ConversionUtils.toEnum.
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(Item.ActiveStatus.class, cursor.getString(offset + 2)), // activeStatus
            cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(Item.VegType.class, cursor.getString(offset + 3)), // vegType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serialNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // restaurantId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // menuCategoryId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // chefId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor variant above.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActiveStatus(cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(Item.ActiveStatus.class, cursor.getString(offset + 2)));
        entity.setVegType(cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(Item.VegType.class, cursor.getString(offset + 3)));
        entity.setSortOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRestaurantId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMenuCategoryId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChefId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    public String readKey(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    @Override
    protected String updateKeyAfterInsert(Item entity, long rowId) {
        // The SQLite rowId is ignored because the key is the string already assigned in
        // bindValues.
        return entity.getItemId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Item entity) {
        return entity != null ? entity.getItemId() : null;
    }

    // KEEP METHODS - put your custom methods here

    public List<Item> getItemsByMenuCategoryId(String menuCategoryId) {
        // The compiled query is built once, lazily, under the DAO lock. Later calls take a copy
        // via forCurrentThread() and set parameter 0, so concurrent callers do not share bound values.
        synchronized (this) {
            if (menuCategoryQuery == null) {
                QueryBuilder<Item> queryBuilder = queryBuilder();
                // The null is only a placeholder that fixes parameter slot 0 in the compiled
                // query; every call replaces it via setParameter before listing.
                queryBuilder.where(ItemDao$Properties.MenuCategoryId.eq((Object) null));
                menuCategoryQuery = queryBuilder.build();
            }
        }

        Query<Item> query = menuCategoryQuery.forCurrentThread();
        query.setParameter(0, menuCategoryId);
        return query.list();
    }

    /**
     * Follows the same lazy, per-thread pattern as the menu-category lookup, with its own compiled
     * query but the same lock on this DAO.
     */
    public List<Item> getItemsByChefId(String chefId) {
        synchronized (this) {
            if (chefQuery == null) {
                QueryBuilder<Item> queryBuilder = queryBuilder();
                queryBuilder.where(ItemDao$Properties.ChefId.eq((Object) null));
                chefQuery = queryBuilder.build();
            }
        }

        Query<Item> query = chefQuery.forCurrentThread();
        query.setParameter(0, chefId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    // applies the same operation to the item's sizes as well
    @Override
    public void deleteWithChildrenCascade(Item item) {
        // The item's row is deleted first. Then each size in the item's size list is deleted
        // through ItemSizeDao, which cascades further to that size's own children.
        delete(item);

        List<ItemSize> sizes = item.getSizes();
        if (sizes != null) {
            ItemSizeDao itemSizeDao = daoSession.getItemSizeDao();
            for (ItemSize size : sizes)
                itemSizeDao.deleteWithChildrenCascade(size);
        }
    }

    public List<Item> getItemsByIds(List<String> ids) {
        QueryBuilder<Item> qb = queryBuilder();
        // One IN query fetches all requested rows at once; the loops below then put them back in
        // the order of ids.
        qb.where(ItemDao$Properties.Id.in(ids));

        Map<String, Item> entityMap = new HashMap<>();
        for (Item entity : qb.list())
            entityMap.put(entity.getItemId(), entity);

        List<Item> entityList = new ArrayList<>();
        // Ids with no row are skipped, and duplicate ids repeat the item: for ids [b, a, b] with
        // rows a and b stored, the result is [b, a, b].
        for (String id : ids) {
            if (entityMap.containsKey(id))
                entityList.add(entityMap.get(id));
        }

        return entityList;
    }

    public Item getItemById(String itemId) {
        QueryBuilder<Item> qb = queryBuilder();
        // Since the id is the primary key, at most one row matches; unique returns null when none
        // does.
        qb.where(ItemDao$Properties.Id.in(new Object[]{itemId}));
        return qb.unique();
    }

    public List<Item> getItemsByRestaurantId(String restaurantId) {
        // queryRaw uses "restaurant_id=?" as the WHERE clause with restaurantId bound to the
        // placeholder, and returns all matching items.
        return queryRaw(ItemDao$Properties.RestaurantId.columnName + "=?", restaurantId);
    }
}
