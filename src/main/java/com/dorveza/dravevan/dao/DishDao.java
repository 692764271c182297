package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.dish.Dish;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.json.JSONObject;

/**
 * DAO for the "dishes" table: the dishes of the last dish page the backend sent. The key is the
 * dish id.
 */
public class DishDao extends AbstractDao<Dish, String> {

    /**
     * Dishes are keyed by the backend's dish id. No key is generated here, so a dish without an id
     * is bound with a NULL key.
     */
    public static final String TABLENAME = "dishes";

    /**
     * Properties of Dish; the ordinal is the column position, the fifth argument the column and
     * the sixth the JSON key.
     */
    public static class Properties {
        /**
         * The ordinal is also the cursor offset in readEntity, and the ordinal plus one is the
         * bind index in bindValues. Adding or moving a column means changing all three.
         */
        public final static Property DishId = new Property(0, String.class, "dishId", true, "_id", "id", true, true);
        public final static Property Name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "image_url", "image_url", true, true);
        public final static Property Price = new Property(3, Integer.class, "price", false, "price", "price", true, true);
        public final static Property ItemSizeId = new Property(4, String.class, "itemSizeId", false, "item_size_id", "item_size_id", true, true);
        public final static Property RestaurantId = new Property(5, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property RestaurantName = new Property(6, String.class, "restaurantName", false, "restaurant_name", "restaurant_name", true, true);
    }

    public DishDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Dish entity) {
        // The statement is reused between rows. Clearing first makes every null field bind as NULL
        // instead of keeping the previous dish's value.
        stmt.clearBindings();

        String dishId = entity.getDishId();
        if (dishId != null) {
            stmt.bindString(1, dishId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getPrice());
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(5, itemSizeId);
        }
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(6, restaurantId);
        }
        String restaurantName = entity.getRestaurantName();
        if (restaurantName != null) {
            stmt.bindString(7, restaurantName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Dish readEntity(Cursor cursor, int offset) {
        Dish entity = new Dish();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Dish entity, int offset) {
        entity.setDishId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL price reads back as 0, so a dish stored without a price looks like one that costs
        // 0.
        entity.setPrice(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        entity.setItemSizeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRestaurantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRestaurantName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(Dish entity, long rowId) {
        // The key is the text dish id, so the SQLite rowId is ignored. The id has to be set before
        // the insert.
        return entity.getDishId();
    }

    @Override
    public String getKey(Dish entity) {
        return entity != null ? entity.getDishId() : null;
    }

    /** Dishes are no AbstractEntity; they are read from JSON by Dish.fromJson, never written to it. */
    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean deep) {
        throw new Error("DishDao.toJSONObject() called with " + abstractEntity.getClass());
    }
}
