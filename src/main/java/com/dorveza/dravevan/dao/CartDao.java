/*
 * Maps Cart entities to the carts table and to JSON for the greenDAO base class. The untyped
 * overrides cast and forward to typed methods. bindValues writes the eight properties by bind
 * index, readEntity and fillEntity read them by cursor offset, and attachEntity hands the session
 * to the cart so it can load its order and items. Keys are string ids, given a random UUID on
 * first bind when missing. insertWithItems and deleteWithItems extend insert and delete to the
 * cart's items through OrderItemDao.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDao extends AbstractDao {

    /**
     * Also returned by getJsonTablename as the JSON table name.
     */
    public static final String TABLENAME = "carts";

    /**
     * Each ordinal, plus one, is the bind index in bindValues. The ordinal alone is the cursor
     * offset in readEntity and fillEntity. Reordering these properties requires changing all
     * three together.
     */
    public static class Properties {
         /**
          * The id is the only primary-key property and is stored in the _id column.
          */
         public final static Property idProperty = new Property(0, String.class, "id", true, "_id","id",false,true);
         public final static Property amountProperty = new Property(1, Float.class, "amount", false, "amount","amount",true,true);
         public final static Property numberOfItemsProperty = new Property(2, Integer.class, "numberOfItems", false, "number_of_items","number_of_items",true,true);
         public final static Property discountProperty = new Property(3, Float.class, "discount", false, "discount","discount",true,true);
         public final static Property offersByRestaurantProperty = new Property(4, Float.class, "offersByRestaurant", false, "offers_by_restaurant","offers_by_restaurant",true,true);
         public final static Property offersByDravevanProperty = new Property(5, Float.class, "offersByDravevan", false, "offers_by_dravevan","offers_by_dravevan",true,true);
         public final static Property totalDiscountProperty = new Property(6, Float.class, "totalDiscount", false, "total_discount","total_discount",true,true);
         public final static Property orderIdProperty = new Property(7, String.class, "orderId", false, "order_id","order_id",true,true);
    }

    /**
     * Handed to each attached cart and used to reach OrderItemDao.
     */
    private DaoSession daoSession;


    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public Object getKey(Object entity) {
        // These overrides cast to Cart, so passing another entity type fails with
        // ClassCastException.
        return getKey((Cart) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Cart) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills an existing cart in place through fillEntity, unlike the two-argument
        // readEntity, which builds a new one.
        fillEntity(cursor, (Cart) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Cart) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Cart) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return readKeyFromJson(json);
    }

    /**
     * Deleting through the library hook also deletes every order item of the cart and its children.
     */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        deleteWithItems((Cart) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    protected void bindValues(SQLiteStatement
                                      stmt, Cart entity) {
        // A cart saved without an id gets a random UUID here, set on the entity, so the key that
        // updateKeyAfterInsert reads back matches the row.
        if(entity.getId() == null){
            entity.setId(UUID.randomUUID().toString());
        }
        // Runs the entity hook before any value is read, so changes it makes are bound.
        entity.onBeforeSave();

        // Clearing first leaves every null property unbound, stored as NULL, instead of keeping a
        // value from an earlier use of the statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Float amount = entity.getAmount();
        if (amount != null) {
            // Floats are widened to double for binding and read back with getFloat, so a value
            // such as 0.1f returns unchanged.
            stmt.bindDouble(2, amount);
        }
 
        Integer numberOfItems = entity.getNumberOfItems();
        if (numberOfItems != null) {
            stmt.bindLong(3, numberOfItems);
        }
 
        Float discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(4, discount);
        }
 
        Float offersByRestaurant = entity.getOffersByRestaurant();
        if (offersByRestaurant != null) {
            stmt.bindDouble(5, offersByRestaurant);
        }
 
        Float offersByDravevan = entity.getOffersByDravevan();
        if (offersByDravevan != null) {
            stmt.bindDouble(6, offersByDravevan);
        }
 
        Float totalDiscount = entity.getTotalDiscount();
        if (totalDiscount != null) {
            stmt.bindDouble(7, totalDiscount);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(8, orderId);
        }
    }


    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean related) {
        // Only the seven non-key fields are written, each only when non-null; the id is not put
        // into the object.
        if (entity instanceof Cart ) {
            Cart cart = (Cart)entity;
            JSONObject object = new JSONObject();
            // The before hook sees the empty object and the after hook the finished one, so either
            // may add or overwrite keys.
            cart.onBeforeToJson(object);
            try {
                Float amount = cart.getAmount();
                if(amount != null) {
                    object.put(Properties.amountProperty.jsonName, amount);
                }
 
                Integer numberOfItems = cart.getNumberOfItems();
                if(numberOfItems != null) {
                    object.put(Properties.numberOfItemsProperty.jsonName, numberOfItems);
                }
 
                Float discount = cart.getDiscount();
                if(discount != null) {
                    object.put(Properties.discountProperty.jsonName, discount);
                }
 
                Float offersByRestaurant = cart.getOffersByRestaurant();
                if(offersByRestaurant != null) {
                    object.put(Properties.offersByRestaurantProperty.jsonName, offersByRestaurant);
                }
 
                Float offersByDravevan = cart.getOffersByDravevan();
                if(offersByDravevan != null) {
                    object.put(Properties.offersByDravevanProperty.jsonName, offersByDravevan);
                }
 
                Float totalDiscount = cart.getTotalDiscount();
                if(totalDiscount != null) {
                    object.put(Properties.totalDiscountProperty.jsonName, totalDiscount);
                }
 
                String orderId = cart.getOrderId();
                if(orderId != null) {
                    object.put(Properties.orderIdProperty.jsonName, orderId);
                }
 
            // With related set, the items are loaded if needed and nested under order_items
            // through each item's toJson. A null list leaves the key out, while an empty list
            // writes an empty array.
            if(related){
                List<OrderItem> orderItems = cart.getOrderItems();
                if(orderItems != null) {
                    JSONArray array = new JSONArray();
                    for(OrderItem orderItem : orderItems) {
                        array.put(orderItem.toJson());
                    }
                    object.put("order_items", array);
                }
            }
            } catch (JSONException e) {
                // A JSONException is only printed, so the object still returns with the keys added
                // before it.
                e.printStackTrace();
            }
            cart.onAfterToJson(object);
            return object;
        } else {
            // Any other entity type is thrown as an Error rather than as a checked or DAO
            // exception.
            throw new Error("CartDao.toJSONObject() called with " + entity.getClass());
        }
    }

    protected void attachEntity(Cart entity) {
        super.attachEntity(entity);
        // The session is given after the base class attaches the cart, so lazy loads and toJson
        // work on carts that pass through here.
        entity.attachSession(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        // Column 0 of the cart's block in the cursor, the same offset that readEntity uses for the
        // id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public Cart readEntity(Cursor cursor, int offset) {
		// The offset is where the cart's eight columns begin, so they can follow other columns in
		// a joined query; each NULL column becomes a null field.
		Cart entity = new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // numberOfItems
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // discount
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // offersByRestaurant
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // offersByDravevan
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // totalDiscount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // orderId
        );
        return entity;
    }
 
    public void fillEntity(Cursor cursor, Cart entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setNumberOfItems(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDiscount(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setOffersByRestaurant(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setOffersByDravevan(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setTotalDiscount(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setOrderId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    public String readKeyFromJson(JSONObject json) {
        // optString gives a non-null string even when the id key is absent.
        return json.optString("id");
    }

    protected String updateKeyAfterInsert(Cart object, long rowId) {
        // The row id from SQLite is ignored because the key is the string id set in bindValues.
        return object.getId(); 
    }

    public String getKey(Cart object) {
        return object != null ? object.getId() : null;
    }

    /** Internal query to resolve the "carts" to-many relationship of Order. */
    public List<Cart> findByOrderId(String orderId) {
        // The query is built once and reused; the lock keeps two threads from building it at the
        // same time.
        synchronized (this) {
            if (orderIdQuery  == null) {
                QueryBuilder<Cart> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which each call replaces with
                // the requested order id.
                queryBuilder.where(Properties.orderIdProperty.eq((Object) null));
                orderIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads.
        Query<Cart> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }
    private Query<Cart> orderIdQuery ;


    /**
     * The cart row is inserted before its items, each inserted together with its own choices.
     * Items come from the cache, or are loaded if not cached, so a detached cart throws here.
     */
    public void insertWithItems(Cart cart){
        // insert runs bindValues, so a cart without an id gets its UUID before its items are
        // saved.
        insert(cart);
        List<OrderItem> items = cart.getOrderItems();
        if(items!=null){
            OrderItemDao itemDao = this.daoSession.getOrderItemDao();
            for(OrderItem item : items){
                itemDao.saveDeep(item);
            }
        }
    }

    /**
     * The cart is deleted before its items, each deleted together with its own choices.
     */
    public void deleteWithItems(Cart cart){
        delete(cart);
        // If the list was not cached, it is queried by cart id after the cart row is gone, which
        // needs an attached cart.
        List<OrderItem> items = cart.getOrderItems();
        if(items!=null){
            OrderItemDao itemDao = this.daoSession.getOrderItemDao();
            for(OrderItem item : items){
                itemDao.deleteDeep(item);
            }
        }
    }

}
