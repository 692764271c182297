/*
 * Maps OrderNotification entities to and from rows of the order_notification table, Cursor rows
 * and JSONObjects, on top of greenDAO's AbstractDao. The Object-typed overrides cast and forward
 * to the typed methods. Those read cursor columns 0 to 7 at the given offset and bind statement
 * slots 1 to 8, in the same field order. bindValues gives an entity without an id a random UUID
 * before binding, so written rows carry a string key. Two lookups by order id exist: a compiled
 * query that is cached and reused, and a raw query whose results are sorted in memory by creation
 * time.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNotificationDao extends AbstractDao {

    /**
     * The JSON name from getJsonTablename is order_notifications, which differs from this SQL
     * table name.
     */
    public static final String TABLENAME = "order_notification";
    private DaoSession daoSession;

    /**
     * Built on the first call to findByOrderId and shared by all threads after that; each call
     * takes its own per-thread copy.
     */
    private Query<OrderNotification> orderIdQuery;

    public OrderNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        // A null entity fails instanceof and then throws NullPointerException from getClass. Any
        // other wrong type throws Error.
        if (!(entity instanceof OrderNotification)) {
            throw new java.lang.Error(
                            "OrderNotificationDao.toJSONObject() called with " + entity.getClass());
        }
        OrderNotification v = (OrderNotification) entity;
        JSONObject jsonObject = new JSONObject();
        // The entity's before and after hooks wrap the field writes; a key written below replaces
        // any same-named key the before hook put.
        v.onBeforeToJson(jsonObject);
        try {
            // Null fields are left out rather than written as JSON null, and isRead is never
            // written.
            String idString = v.getId();
            if (idString != null) {
                jsonObject.put(OrderNotificationDao$Properties.idProperty.jsonName, idString);
            }
            String titleString = v.getTitle();
            if (titleString != null) {
                jsonObject.put(OrderNotificationDao$Properties.titleProperty.jsonName, titleString);
            }
            String descriptionString = v.getMessage();
            if (descriptionString != null) {
                jsonObject.put(OrderNotificationDao$Properties.descriptionProperty.jsonName, descriptionString);
            }
            Long createdAtLong = v.getCreatedAt();
            if (createdAtLong != null) {
                jsonObject.put(OrderNotificationDao$Properties.createdAtProperty.jsonName, createdAtLong);
            }
            // The timeExpiry key is filled from getUpdatedAt, and orderId further down from
            // getLink. readFields and bindValues use the same pairing.
            Long timeExpiryLong = v.getUpdatedAt();
            if (timeExpiryLong != null) {
                jsonObject.put(OrderNotificationDao$Properties.timeExpiryProperty.jsonName, timeExpiryLong);
            }
            String typeString = v.getType();
            if (typeString != null) {
                jsonObject.put(OrderNotificationDao$Properties.typeProperty.jsonName, typeString);
            }
            String orderIdString = v.getLink();
            if (orderIdString != null) {
                jsonObject.put(OrderNotificationDao$Properties.orderIdProperty.jsonName, orderIdString);
            }
        } catch (JSONException e1) {
            // A failed put is only logged, and the partly filled object is still returned.
            e1.printStackTrace();
        }
        v.onAfterToJson(jsonObject);
        return jsonObject;
    }


    @Override
    protected void attachEntity(Object entity) {
        attachEntity((OrderNotification) entity);
    }

    protected void attachEntity(OrderNotification entity) {
        super.attachEntity(entity);
        // The entity gets the same session this DAO was built with.
        entity.attachDaoSession(daoSession);
    }

    public String readKeyString(Cursor cursor, int offset) {
        // The key is the first column of the row, read as a string; a SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Columns from offset are id, title, description, created_at, time_expiry, type, is_read and
     * order_id. is_read is stored as an integer, and any non-zero value reads as true.
     */
    public OrderNotification readEntity(Cursor cursor, int offset) {
        OrderNotification entity =
                        new OrderNotification(
                                        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                                        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                                        cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                                        cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                                        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                                        cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
                                        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in the same order as readEntity. A NULL column
     * sets the field to null; it does not keep the old value.
     */
    public void readFields(Cursor cursor, OrderNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    public String readKeyFromJson(JSONObject json) {
        // A missing id does not give null, because optString falls back to its default string.
        return json.optString("id");
    }

    protected String keyOf(OrderNotification entity, long rowId) {
        // The key is the entity's own string id; the SQLite row id is ignored.
        return entity.getId();
    }

    public String getKey(OrderNotification entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Notifications of one order, through a query built once and reused. */
    public List<OrderNotification> findByOrderId(String orderId) {
        // Building under the DAO lock means only the first caller compiles the query; later
        // callers go straight to forCurrentThread.
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderNotification> queryBuilder = queryBuilder();
                // null only holds the place of parameter 0, which is set on each call below.
                queryBuilder.where(OrderNotificationDao$Properties.orderIdProperty.eq((Object) null));
                orderIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance, so setting the parameter here does not
        // disturb other threads that use the shared query.
        Query<OrderNotification> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    protected void bindValues(SQLiteStatement stmt, OrderNotification entity) {
        String id = entity.getId();
        // An entity saved without an id gets a random UUID string. It is written back onto the
        // entity, so it stays the key after the insert.
        if (id == null) {
            id = UUID.randomUUID().toString();
            entity.setId(id);
        }
        // onBeforeSave runs after the id is set and before any field is read, so changes it makes
        // are the ones bound.
        entity.onBeforeSave();
        // Clearing comes first because a null field skips its bind; without it the slot could keep
        // a value from an earlier binding instead of being NULL.
        stmt.clearBindings();

        String idString = entity.getId();
        if (idString != null) {
            stmt.bindString(1, idString);
        }

        String titleString = entity.getTitle();
        if (titleString != null) {
            stmt.bindString(2, titleString);
        }

        String descriptionString = entity.getMessage();
        if (descriptionString != null) {
            stmt.bindString(3, descriptionString);
        }

        Long createdAtLong = entity.getCreatedAt();
        if (createdAtLong != null) {
            stmt.bindLong(4, createdAtLong);
        }

        Long timeExpiryLong = entity.getUpdatedAt();
        if (timeExpiryLong != null) {
            stmt.bindLong(5, timeExpiryLong);
        }

        String typeString = entity.getType();
        if (typeString != null) {
            stmt.bindString(6, typeString);
        }

        Boolean isReadBoolean = entity.getRead();
        if (isReadBoolean != null) {
            // Booleans are bound as 1 or 0, which matches the non-zero test in readEntity.
            stmt.bindLong(7, isReadBoolean ? 1L : 0L);
        }

        String orderIdString = entity.getLink();
        if (orderIdString != null) {
            stmt.bindString(8, orderIdString);
        }
    }

    public List<OrderNotification> findByOrderIdSorted(String orderId) {
        // Builds a fresh raw query on order_id on each call, with the value passed as a bound
        // argument. The returned list is then sorted in place: for example, created_at values 300
        // and 100 come back as 100, 300.
        List<OrderNotification> notifications = queryRaw("order_id=?", new String[] {orderId});
        Collections.sort(notifications, new OrderNotificationDao$1(this));
        return notifications;
    }

    public void insertEntity(OrderNotification orderNotification) {
        insert(orderNotification);
    }

    public void deleteEntity(OrderNotification orderNotification) {
        delete(orderNotification);
    }

    @Override
    public String getJsonTablename() {
        return "order_notifications";
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((OrderNotification) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyString(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object object, long row) {
        return keyOf((OrderNotification) object, row);
    }

    /**
     * Builds a new entity from the row by forwarding to the typed readEntity.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject jsonObject) {
        return readKeyFromJson(jsonObject);
    }

    @Override
    public void readEntity(Cursor cursor,
                                  Object entity,
                                  int offset) {
        // Refills an existing entity rather than creating one.
        readFields(cursor, (OrderNotification) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt,
                              Object entity) {
        bindValues(stmt, (OrderNotification) entity);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // No other tables are touched; the cascade is a plain delete of this one entity.
        deleteEntity((OrderNotification) entity);
    }
}
