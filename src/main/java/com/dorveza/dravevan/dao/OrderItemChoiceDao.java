/*
 * Maps OrderItemChoice entities to rows of order_item_choices and to JSON objects, on top of a
 * greenDAO-style AbstractDao. The base class calls the untyped overrides, which cast and forward
 * to typed helpers: bindEntity writes a row, entityFromCursor and fillFromCursor read one, and
 * toJSONObject builds the JSON form. All of them share the column layout set by the ordinals in
 * OrderItemChoiceDao$Properties. Keys are UUID strings assigned on first save, not SQLite row ids,
 * and queryByOrderItemId lists the choices belonging to one order item.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "order_item_choices".
*/
public class OrderItemChoiceDao extends AbstractDao {

    public static final String TABLENAME = "order_item_choices";

    /**
     * Kept so attachToSession can hand the session to each entity it attaches.
     */
    private DaoSession daoSession;

    public OrderItemChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped overrides of the base DAO, forwarding to the typed methods below
    @Override
    public Object getKey(Object o) {
        return idOf((OrderItemChoice) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return idAfterInsert((OrderItemChoice) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        fillFromCursor(cursor, (OrderItemChoice) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (OrderItemChoice) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachToSession((OrderItemChoice) o);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject jsonObject) {
        return idFromJson(jsonObject);
    }

    /**
     * Cascading deletes from the base class end here; a choice has no children, so this is a
     * single delete.
     */
    @Override
    public void deleteWithChildrenCascade(Object o) {
        deleteDeep((OrderItemChoice) o);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return entityFromCursor(cursor, offset);
    }

    protected void bindEntity(SQLiteStatement stmt, OrderItemChoice entity) {
        // Setting the UUID before anything is bound means index 1 never gets a null key, and
        // idAfterInsert can simply read it back.
        if (entity.getId() == null) entity.setId(UUID.randomUUID().toString());

        // Runs after the id is set and before the getters are read, so any field the hook changes
        // is what gets bound.
        entity.onBeforeSave();
        
        // Clearing first makes a null field leave its parameter unbound, which SQLite stores as
        // NULL, instead of keeping a value bound for an earlier row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(2, choiceId);
        }
 
        String choiceName = entity.getChoiceName();
        if (choiceName != null) {
            stmt.bindString(3, choiceName);
        }
 
        String choiceOptionId = entity.getChoiceOptionId();
        if (choiceOptionId != null) {
            stmt.bindString(4, choiceOptionId);
        }
 
        String choiceOptionName = entity.getChoiceOptionName();
        if (choiceOptionName != null) {
            stmt.bindString(5, choiceOptionName);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            // The Integer is unboxed and widened to long, e.g. 3 is bound as 3L.
            stmt.bindLong(6, number);
        }
 
        // Column 7 is filled from the entity's note, and fillFromCursor writes it back with
        // setNote, so both directions use the same slot.
        String quantity = entity.getNote();
        if (quantity != null) {
            stmt.bindString(7, quantity);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double for binding; getFloat narrows it again on reading, so
            // e.g. 9.99f comes back unchanged.
            stmt.bindDouble(8, price);
        }
 
        String orderItemId = entity.getOrderItemId();
        if (orderItemId != null) {
            stmt.bindString(9, orderItemId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        // Throws Error rather than an exception, so a catch (Exception) block will not absorb a
        // call with the wrong entity type.
        if(!(entity instanceof OrderItemChoice)) {
            throw new Error("OrderItemChoiceDao.toJSONObject() called with " + entity.getClass());
        }

        OrderItemChoice orderItemChoice = (OrderItemChoice) entity;
        JSONObject jsonObject = new JSONObject();
        // The hook sees the empty object first, so any key it sets with a field's name is
        // overwritten by the puts below.
        orderItemChoice.onBeforeToJson(jsonObject);

        // The id is not among the fields written here, and null fields are left out rather than
        // written as JSON null.
        try {
            String choiceId = orderItemChoice.getChoiceId();
            if (choiceId != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.CHOICE_ID.jsonName, choiceId);
            }
            String choiceName = orderItemChoice.getChoiceName();
            if (choiceName != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.CHOICE_NAME.jsonName, choiceName);
            }
            String choiceOptionId = orderItemChoice.getChoiceOptionId();
            if (choiceOptionId != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.CHOICE_OPTION_ID.jsonName, choiceOptionId);
            }
            String choiceOptionName = orderItemChoice.getChoiceOptionName();
            if (choiceOptionName != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.CHOICE_OPTION_NAME.jsonName, choiceOptionName);
            }
            Integer number = orderItemChoice.getNumber();
            if (number != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.NUMBER.jsonName, number);
            }
            String quantity = orderItemChoice.getNote();
            if (quantity != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.QUANTITY.jsonName, quantity);
            }
            Float price = orderItemChoice.getPrice();
            if (price != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.PRICE.jsonName, price);
            }
            String orderItemId = orderItemChoice.getOrderItemId();
            if (orderItemId != null) {
                jsonObject.put(OrderItemChoiceDao$Properties.ORDER_ITEM_ID.jsonName, orderItemId);
            }
        }
        catch (JSONException e) {
            // The exception stops the remaining puts but is only printed, so the caller gets a
            // partial object; for example, org.json rejects a NaN price, which skips orderItemId.
            e.printStackTrace();
        }

        // Runs after every field is in place, so it can add or replace keys in the final object.
        orderItemChoice.onAfterToJson(jsonObject);

        return jsonObject;
    }

    protected void attachToSession(OrderItemChoice entity) {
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
     * Column offset + k holds the property with ordinal k; with offset 3, price (ordinal 7) is
     * read from column 10. A null column becomes a null field, not 0.
     */
    public OrderItemChoice entityFromCursor(Cursor cursor, int offset) {
        OrderItemChoice entity = new OrderItemChoice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // choiceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // choiceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // choiceOptionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // choiceOptionName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // orderItemId
        );
        return entity;
    }
     
    /**
     * Uses the same layout as entityFromCursor but overwrites an existing instance, so every
     * field, including ones set before, is replaced.
     */
    public void fillFromCursor(Cursor cursor, OrderItemChoice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChoiceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChoiceOptionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChoiceOptionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOrderItemId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /**
     * optString gives its empty default, not null, when the JSON has no "id".
     */
    public String idFromJson(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    /**
     * rowId is ignored because the key is the UUID that bindEntity set before the insert.
     */
    protected String idAfterInsert(OrderItemChoice entity, long rowId) {
        return entity.getId();
    }
    
    public String idOf(OrderItemChoice entity) {
        return entity != null ? entity.getId() : null;
    }


    /**
     * Built once, then shared; each call works on a per-thread copy.
     */
    private Query<OrderItemChoice> orderItemQuery;

    /** Internal query to resolve the "order_item_choices" to-many relationship of OrderItem. */
    public List<OrderItemChoice> queryByOrderItemId(String orderItemId) {
        // The lock guards only the one-time build, so two threads cannot both build the query;
        // running it happens outside the lock.
        synchronized (this) {
            if (orderItemQuery == null) {
                QueryBuilder<OrderItemChoice> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call fills through
                // setParameter.
                queryBuilder.where(OrderItemChoiceDao$Properties.ORDER_ITEM_ID.eq((Object)null));
                orderItemQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter cannot
        // disturb a list running on another thread.
        Query<OrderItemChoice> query = orderItemQuery.forCurrentThread();
        query.setParameter(0, orderItemId);
        return query.list();
    }


    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * OrderItemDao.saveDeep calls this for each choice of an item; with no children, it is one
     * insert.
     */
    public void saveDeep(OrderItemChoice orderItemChoice) {
        insert(orderItemChoice);
    }

    public void deleteDeep(OrderItemChoice orderItemChoice) {
        delete(orderItemChoice);
    }
}
