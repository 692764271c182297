/*
 * Maps OrderItem entities to rows of order_items and to JSON, and carries saves, deletes and deep
 * JSON down to each item's OrderItemChoice children through the session's OrderItemChoiceDao. The
 * base DAO calls the untyped overrides, which cast and forward to typed helpers. Those helpers
 * share the column layout from the nested Properties class: bind index is ordinal plus one, and
 * cursor column is offset plus ordinal. Keys are UUID strings set in bindEntity, and queryByCartId
 * lists the items holding a given cart id through a query that is built once and reused per
 * thread.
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

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "order_items".
*/
public class OrderItemDao extends AbstractDao {

    public static final String TABLENAME = "order_items";

    /**
     * Used to attach entities and to reach OrderItemChoiceDao in saveDeep and deleteDeep.
     */
    private DaoSession daoSession;

    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped overrides of the base DAO, forwarding to the typed methods below
    @Override
    public Object getKey(Object o) {
        return idOf((OrderItem) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return idAfterInsert((OrderItem) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        fillFromCursor(cursor, (OrderItem) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (OrderItem) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachToSession((OrderItem) o);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject jsonObject) {
        return idFromJson(jsonObject);
    }

    @Override
    public void deleteWithChildrenCascade(Object o) {
        // Cascading deletes from the base class go through deleteDeep, so the item's choices are
        // removed as well.
        deleteDeep((OrderItem) o);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return entityFromCursor(cursor, offset);
    }

    protected void bindEntity(SQLiteStatement stmt, OrderItem entity) {
        // The UUID is assigned before binding, so index 1 never receives a null key, and
        // idAfterInsert can read it back.
        if (entity.getId() == null) entity.setId(UUID.randomUUID().toString());

        // The hook runs after the id is set and before the getters are read, so its field changes
        // are what get stored.
        entity.onBeforeSave();
        
        // After clearing, a null field leaves its parameter unbound, so SQLite stores NULL instead
        // of a value left from an earlier row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String itemSizeId = entity.getItemSizeId();
        if (itemSizeId != null) {
            stmt.bindString(2, itemSizeId);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Float basePrice = entity.getBasePrice();
        if (basePrice != null) {
            // Float prices and amounts are widened to double here and narrowed back with getFloat
            // when read.
            stmt.bindDouble(5, basePrice);
        }
 
        Float totalPrice = entity.getTotalPrice();
        if (totalPrice != null) {
            stmt.bindDouble(6, totalPrice);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The Integer is unboxed and widened to long, e.g. a quantity of 2 is bound as 2L.
            stmt.bindLong(7, quantity);
        }
 
        String size = entity.getSizeLabel();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        Float discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(9, discount);
        }
 
        Float offersByRestaurant = entity.getOffersByRestaurant();
        if (offersByRestaurant != null) {
            stmt.bindDouble(10, offersByRestaurant);
        }
 
        Float offersByDravevan = entity.getOffersByDravevan();
        if (offersByDravevan != null) {
            stmt.bindDouble(11, offersByDravevan);
        }
 
        Float rewardedDravevanMoney = entity.getRewardedDravevanMoney();
        if (rewardedDravevanMoney != null) {
            stmt.bindDouble(12, rewardedDravevanMoney);
        }
 
        Item.VegType vegType = entity.getVegType();
        if (vegType != null) {
            // The enum is stored as its toString text; reading it back depends on ConversionUtils
            // turning that same text into an Item.VegType.
            stmt.bindString(13, vegType.toString());
        }
 
        String cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindString(14, cartId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        if(!(entity instanceof OrderItem)) {
            // An Error, not an exception, so generic catch (Exception) blocks do not swallow a
            // call with another entity type.
            throw new Error("OrderItemDao.toJSONObject() called with " + entity.getClass());
        }

        OrderItem orderItem = (OrderItem) entity;
        JSONObject jsonObject = new JSONObject();
        // The hook runs on the empty object, so keys it sets with a field's name are replaced by
        // the puts below.
        orderItem.onBeforeToJson(jsonObject);

        // The id is not written among these fields, and null fields are omitted rather than
        // written as JSON null.
        try {
            String itemSizeId = orderItem.getItemSizeId();
            if (itemSizeId != null) {
                // Each key comes from the jsonName of the matching Property, so changing a
                // Property changes the JSON key.
                jsonObject.put(OrderItemDao.Properties.ITEM_SIZE_ID.jsonName, itemSizeId);
            }
            String itemId = orderItem.getItemId();
            if (itemId != null) {
                jsonObject.put(OrderItemDao.Properties.ITEM_ID.jsonName, itemId);
            }
            String name = orderItem.getName();
            if (name != null) {
                jsonObject.put(OrderItemDao.Properties.NAME.jsonName, name);
            }
            Float basePrice = orderItem.getBasePrice();
            if (basePrice != null) {
                jsonObject.put(OrderItemDao.Properties.BASE_PRICE.jsonName, basePrice);
            }
            Float totalPrice = orderItem.getTotalPrice();
            if (totalPrice != null) {
                jsonObject.put(OrderItemDao.Properties.TOTAL_PRICE.jsonName, totalPrice);
            }
            Integer quantity = orderItem.getQuantity();
            if (quantity != null) {
                jsonObject.put(OrderItemDao.Properties.QUANTITY.jsonName, quantity);
            }
            String size = orderItem.getSizeLabel();
            if (size != null) {
                // The size label from getSizeLabel goes under the SIZE property's key.
                jsonObject.put(OrderItemDao.Properties.SIZE.jsonName, size);
            }
            Float discount = orderItem.getDiscount();
            if (discount != null) {
                jsonObject.put(OrderItemDao.Properties.DISCOUNT.jsonName, discount);
            }
            Float offersByRestaurant = orderItem.getOffersByRestaurant();
            if (offersByRestaurant != null) {
                jsonObject.put(OrderItemDao.Properties.OFFERS_BY_RESTAURANT.jsonName, offersByRestaurant);
            }
            Float offersByDravevan = orderItem.getOffersByDravevan();
            if (offersByDravevan != null) {
                jsonObject.put(OrderItemDao.Properties.OFFERS_BY_DRAVEVAN.jsonName, offersByDravevan);
            }
            Float rewardedDravevanMoney = orderItem.getRewardedDravevanMoney();
            if (rewardedDravevanMoney != null) {
                jsonObject.put(OrderItemDao.Properties.REWARDED_DRAVEVAN_MONEY.jsonName, rewardedDravevanMoney);
            }
            Item.VegType vegType = orderItem.getVegType();
            if (vegType != null) {
                // Written as the enum's toString text, the same form bindEntity stores in the
                // column.
                jsonObject.put(OrderItemDao.Properties.VEG_TYPE.jsonName, vegType.toString());
            }
            String cartId = orderItem.getCartId();
            if (cartId != null) {
                jsonObject.put(OrderItemDao.Properties.CART_ID.jsonName, cartId);
            }

            // Children are nested only when deep is true, as an array under "order_item_choices",
            // the child table name. A null list leaves the key out, and an empty list gives an
            // empty array.
            if (deep) {
                List<OrderItemChoice> orderItemChoices = orderItem.getChoices();
                if (orderItemChoices != null) {
                    JSONArray orderItemChoicesJson = new JSONArray();

                    for (OrderItemChoice thisChild : orderItemChoices) {
                        // Each child builds its own JSON through its toJson.
                        orderItemChoicesJson.put(thisChild.toJson());
                    }

                    jsonObject.put(OrderItemChoiceDao.TABLENAME, orderItemChoicesJson);
                }
            }
        }
        catch (JSONException e) {
            // Only printed, so the caller still gets a partial object; for example, a NaN price is
            // rejected by org.json, and the later fields and the children array are then missing.
            e.printStackTrace();
        }

        // Runs last, so it can add or replace keys in the finished object, children included.
        orderItem.onAfterToJson(jsonObject);

        return jsonObject;
    }

    protected void attachToSession(OrderItem entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /**
     * The key is the first column of the row, at the given offset.
     */
    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Column offset + k holds ordinal k; with offset 0, vegType is parsed from column 12 by
     * ConversionUtils.toEnum and cartId is read from column 13. A null column yields a null field.
     */
    public OrderItem entityFromCursor(Cursor cursor, int offset) {
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemSizeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // basePrice
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // totalPrice
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // discount
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // offersByRestaurant
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // offersByDravevan
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // rewardedDravevanMoney
            cursor.isNull(offset + 12) ? null : ConversionUtils.toEnum(Item.VegType.class, cursor.getString(offset + 12)), // vegType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // cartId
        );
        return entity;
    }
     
    /**
     * Same layout as entityFromCursor, but overwrites an existing instance, so every field is
     * replaced.
     */
    public void fillFromCursor(Cursor cursor, OrderItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemSizeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBasePrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setTotalPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSizeLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDiscount(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setOffersByRestaurant(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setOffersByDravevan(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setRewardedDravevanMoney(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setVegType(cursor.isNull(offset + 12) ? null : ConversionUtils.toEnum(Item.VegType.class, cursor.getString(offset + 12)));
        entity.setCartId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /**
     * A JSON object without "id" yields optString's empty default rather than null.
     */
    public String idFromJson(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    /**
     * rowId is ignored because the key is the UUID set in bindEntity before the insert.
     */
    protected String idAfterInsert(OrderItem entity, long rowId) {
        return entity.getId();
    }
    
    public String idOf(OrderItem entity) {
        return entity != null ? entity.getId() : null;
    }


    /**
     * Built once, then shared; each call works on a per-thread copy.
     */
    private Query<OrderItem> cartQuery;

    /** Internal query to resolve the "order_items" to-many relationship of Cart. */
    public List<OrderItem> queryByCartId(String cartId) {
        // The lock covers only the one-time build, so two threads cannot both create the query.
        synchronized (this) {
            if (cartQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter fills on each
                // call.
                queryBuilder.where(OrderItemDao.Properties.CART_ID.eq((Object)null));
                cartQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // disturb a query running on another thread.
        Query<OrderItem> query = cartQuery.forCurrentThread();
        query.setParameter(0, cartId);
        return query.list();
    }


    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * Inserts the item first, then each choice through the child DAO; a null choice list saves
     * only the item. Unless the caller wraps this in a transaction, an exception on a later choice
     * leaves the rows already inserted in place.
     */
    public void saveDeep(OrderItem orderItem) {
        insert(orderItem);

        {
            List<OrderItemChoice> orderItemChoices = orderItem.getChoices();
            if (orderItemChoices != null) {
                // Looked up once per call and reused for every child.
                OrderItemChoiceDao orderItemChoiceDao = daoSession.getOrderItemChoiceDao();

                for (OrderItemChoice orderItemChoice : orderItemChoices) {
                    orderItemChoiceDao.saveDeep(orderItemChoice);
                }
            }
        }
    }

    public void deleteDeep(OrderItem orderItem) {
        // Deletes the item row, then each choice in the entity's current list; choices not held in
        // that list are not touched.
        delete(orderItem);

        {
            List<OrderItemChoice> orderItemChoices = orderItem.getChoices();
            if (orderItemChoices != null) {
                OrderItemChoiceDao orderItemChoiceDao = daoSession.getOrderItemChoiceDao();

                for (OrderItemChoice orderItemChoice : orderItemChoices) {
                    orderItemChoiceDao.deleteDeep(orderItemChoice);
                }
            }
        }
    }

    /**
     * Column metadata for order_items; ordinal k is bound at index k + 1 and read from cursor
     * column offset + k, so reordering these breaks bindEntity and both cursor readers.
     */
    public static class Properties {
        /**
         * The only primary key; its column is "_id", while idFromJson reads "id" from JSON.
         */
        public final static Property ID = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property ITEM_SIZE_ID = new Property(1, String.class, "itemSizeId", false, "item_size_id", "item_size_id", true, true);
        public final static Property ITEM_ID = new Property(2, String.class, "itemId", false, "item_id", "item_id", true, true);
        public final static Property NAME = new Property(3, String.class, "name", false, "name", "name", true, true);
        public final static Property BASE_PRICE = new Property(4, Float.class, "basePrice", false, "base_price", "base_price", true, true);
        public final static Property TOTAL_PRICE = new Property(5, Float.class, "totalPrice", false, "total_price", "total_price", true, true);
        public final static Property QUANTITY = new Property(6, Integer.class, "quantity", false, "quantity", "quantity", true, true);
        /**
         * Holds the value that the entity exposes as getSizeLabel and setSizeLabel.
         */
        public final static Property SIZE = new Property(7, String.class, "size", false, "size", "size", true, true);
        public final static Property DISCOUNT = new Property(8, Float.class, "discount", false, "discount", "discount", true, true);
        public final static Property OFFERS_BY_RESTAURANT = new Property(9, Float.class, "offersByRestaurant", false, "offers_by_restaurant", "offers_by_restaurant", true, true);
        public final static Property OFFERS_BY_DRAVEVAN = new Property(10, Float.class, "offersByDravevan", false, "offers_by_dravevan", "offers_by_dravevan", true, true);
        public final static Property REWARDED_DRAVEVAN_MONEY = new Property(11, Float.class, "rewardedDravevanMoney", false, "rewarded_dravevan_money", "rewarded_dravevan_money", true, true);
        /**
         * Item.VegType is declared as the type, but it is stored as text and changed back through
         * ConversionUtils.
         */
        public final static Property VEG_TYPE = new Property(12, Item.VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
        public final static Property CART_ID = new Property(13, String.class, "cartId", false, "cart_id", "cart_id", true, true);
    }
}
