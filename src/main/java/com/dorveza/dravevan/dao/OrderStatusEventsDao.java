/*
 * Maps OrderStatusEvents entities between SQLite rows, JSON objects and Java objects for greenDAO,
 * and answers per-order event queries. Writing goes through bindValues, which gives a missing id a
 * random UUID before binding eight columns in Properties ordinal order; readEntity reads them back
 * from the same cursor offsets. toJSONObject and fromJSONObject use each Property's JSON key and
 * call the entity's JSON hooks around the copy. The finder methods sort an order's events by
 * createdAt and compare those times with AppUtils.getServerTimeSeconds() to pick due events or the
 * delay until the next one.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "order_status_events".
*/
public class OrderStatusEventsDao extends AbstractDao<OrderStatusEvents, String> {

    /**
     * Table name returned by getJsonTablename() and used as the target of the generated SQL for this entity.
     */
    public static final String TABLENAME = "order_status_events";

    /**
     * Session passed to the constructor, kept so attachEntity can hand it to every entity this DAO
     * attaches.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity OrderStatusEvents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the cursor offset used in readEntity(), readKey() and the bind
         * index 1 in bindValues(SQLiteStatement, ...); the fifth argument is the column name and the sixth
         * is the JSON key read through .jsonName.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property titleProperty = new Property(1, String.class, "title", false, "title", "title", true, true);
        /**
         * The description column is filled from and written to the JSON key "alert", not
         * "description".
         */
        public final static Property descriptionProperty = new Property(2, String.class, "description", false, "description", "alert", true, true);
        public final static Property createdAtProperty = new Property(3, Long.class, "createdAt", false, "created_at", "created_at", true, true);
        /**
         * The enum is stored in column "event_name" as its toString() text and exchanged in JSON
         * under "order_status".
         */
        public final static Property statusProperty = new Property(4, OrderStatusEvents.OrderEvents.class, "status", false, "event_name", "order_status", true, true);
        public final static Property orderIdProperty = new Property(5, String.class, "orderId", false, "order_id", "order_id", true, true);
        public final static Property dbNameProperty = new Property(6, String.class, "dbName", false, "db_name", "db_name", true, true);
        public final static Property dbNumberProperty = new Property(7, String.class, "dbNumber", false, "db_number", "db_number", true, true);
    };

    public OrderStatusEventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Binds an entity's fields to an insert or update statement at indexes 1 to 8, one above each
     * Property ordinal.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderStatusEvents entity) {
        // Gives a new entity a random UUID, so every row written here has a primary key;
        // updateKeyAfterInsert returns this id instead of the SQLite row id.
        if(entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        // Runs after the id is set, so the save hook already sees the final key.
        entity.onBeforeSave();

        // The statement is reused between rows, so old values are cleared; a null field is then
        // left unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt);
        }
 
        OrderStatusEvents.OrderEvents status = entity.getEventType();
        if (status != null) {
            stmt.bindString(5, status.toString());
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
 
        String dbName = entity.getDbName();
        if (dbName != null) {
            stmt.bindString(7, dbName);
        }
 
        String dbNumber = entity.getDbNumber();
        if (dbNumber != null) {
            stmt.bindString(8, dbNumber);
        }
    }

    /**
     * Builds a JSON object with one key per non-null field; null fields are left out rather than
     * written as JSON null.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean checkValid) {
        // Any entity of another type is a programming error and throws Error instead of returning
        // a partial object.
        if (!(entity instanceof OrderStatusEvents))
            throw new Error("OrderStatusEventsDao.toJSONObject() called with " + entity.getClass());

		OrderStatusEvents orderStatusEvents = (OrderStatusEvents) entity;

		JSONObject json = new JSONObject();

		// Called before the fields are written and onAfterToJson(json) after them, so each hook sees the JSON
		// at a different stage.
		orderStatusEvents.onBeforeToJson(json);

		try {
			String id = orderStatusEvents.getId();
            if (id != null)
                json.put(Properties.idProperty.jsonName, id);
 
        
			String title = orderStatusEvents.getTitle();
            if (title != null)
                json.put(Properties.titleProperty.jsonName, title);
 
        
			String description = orderStatusEvents.getDescription();
            if (description != null)
                json.put(Properties.descriptionProperty.jsonName, description);
 
        
			Long createdAt = orderStatusEvents.getCreatedAt();
            if (createdAt != null)
                json.put(Properties.createdAtProperty.jsonName, createdAt);
 
        
			OrderStatusEvents.OrderEvents status = orderStatusEvents.getEventType();
            if (status != null)
                json.put(Properties.statusProperty.jsonName, status.toString());
 
        
			String orderId = orderStatusEvents.getOrderId();
            if (orderId != null)
                json.put(Properties.orderIdProperty.jsonName, orderId);
 
        
			String dbName = orderStatusEvents.getDbName();
            if (dbName != null)
                json.put(Properties.dbNameProperty.jsonName, dbName);
 
        
			String dbNumber = orderStatusEvents.getDbNumber();
            if (dbNumber != null)
                json.put(Properties.dbNumberProperty.jsonName, dbNumber);
 
        
		} catch (JSONException e) {
			// A JSONException stops the field copy, but the after-hook still runs and the partly
			// filled object is returned.
			e.printStackTrace();
		}

		orderStatusEvents.onAfterToJson(json);

		return json;
    }

    /**
     * After the base class registers the entity, it gets the session so it can reach related DAOs.
     */
    @Override
    protected void attachEntity(OrderStatusEvents entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /**
     * The key is the id column at the cursor offset, or null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from eight consecutive cursor columns starting at offset, in Properties
     * ordinal order; NULL columns become null fields.
     */
    @Override
    public OrderStatusEvents readEntity(Cursor cursor, int offset) {
        OrderStatusEvents entity = new OrderStatusEvents( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdAt
                cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(OrderStatusEvents.OrderEvents.class, cursor.getString(offset + 4)), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dbName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // dbNumber
        );
        return entity;
    }
     
    /**
     * Same column mapping as the method above, but overwrites the fields of an existing entity.
     */
    @Override
    public void readEntity(Cursor cursor, OrderStatusEvents entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEventType(cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(OrderStatusEvents.OrderEvents.class, cursor.getString(offset + 4)));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDbName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDbNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * Reads the literal key "id", which matches idProperty's JSON key.
     */
    @Override
    public String readKey(JSONObject jsonObject) {
        return jsonObject.optString("id");
    }

    /**
     * Builds an entity from JSON; a field is set to null when its key is missing or its string
     * form is "null".
     */
    public OrderStatusEvents fromJSONObject(JSONObject json) {
        OrderStatusEvents entity = new OrderStatusEvents();

        try {
			final String idKey = Properties.idProperty.jsonName;
			if (json.has(idKey) && !json.getString(idKey).equals("null"))
				entity.setId(json.getString(idKey));
			else
				entity.setId(null);

			final String titleKey = Properties.titleProperty.jsonName;
			if (json.has(titleKey) && !json.getString(titleKey).equals("null"))
				entity.setTitle(json.getString(titleKey));
			else
				entity.setTitle(null);

			final String descriptionKey = Properties.descriptionProperty.jsonName;
			if (json.has(descriptionKey) && !json.getString(descriptionKey).equals("null"))
				entity.setDescription(json.getString(descriptionKey));
			else
				entity.setDescription(null);

			final String createdAtKey = Properties.createdAtProperty.jsonName;
			// createdAt is read with getLong, so a non-numeric value throws; the catch below then
			// skips every later field.
			if (json.has(createdAtKey) && !json.getString(createdAtKey).equals("null"))
				entity.setCreatedAt(json.getLong(createdAtKey));
			else
				entity.setCreatedAt((Long)null);

			final String statusKey = Properties.statusProperty.jsonName;
			if (json.has(statusKey) && !json.getString(statusKey).equals("null"))
				entity.setEventType(ConversionUtils.toEnum(OrderStatusEvents.OrderEvents.class, json.getString(statusKey)));
			else
				entity.setEventType((OrderStatusEvents.OrderEvents)null);

			final String orderIdKey = Properties.orderIdProperty.jsonName;
			if (json.has(orderIdKey) && !json.getString(orderIdKey).equals("null"))
				entity.setOrderId(json.getString(orderIdKey));
			else
				entity.setOrderId(null);

			final String dbNameKey = Properties.dbNameProperty.jsonName;
			if (json.has(dbNameKey) && !json.getString(dbNameKey).equals("null"))
				entity.setDbName(json.getString(dbNameKey));
			else
				entity.setDbName(null);

			final String dbNumberKey = Properties.dbNumberProperty.jsonName;
			if (json.has(dbNumberKey) && !json.getString(dbNumberKey).equals("null"))
				entity.setDbNumber(json.getString(dbNumberKey));
			else
				entity.setDbNumber(null);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even after a JSONException, so the hook may receive an entity with only its earlier
		// fields filled.
		entity.onAfterFromJson(json);

		return entity;
    }

    /**
     * The key is the string id assigned in bindValues, not the numeric rowId SQLite reports.
     */
    @Override
    protected String updateKeyAfterInsert(OrderStatusEvents entity, long rowId) {
        return entity.getId();
    }

    @Override    
    public String getKey(OrderStatusEvents entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Cached query selecting events by their order id. */
    private Query<OrderStatusEvents> orderIdQuery;

    /**
     * Returns the events of the given order, building the cached query on first use.
     */
    public List<OrderStatusEvents> findByOrderId(String orderId) {
        // The query is built once under the DAO's lock; the null passed to eq is a placeholder
        // replaced by setParameter below.
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderStatusEvents> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.orderIdProperty.eq((Object) null));
                orderIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter does not affect other threads.
        Query<OrderStatusEvents> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * Inserts through bindValues, so an event without an id gets a UUID here.
     */
    public void insertEvent(OrderStatusEvents event) {
        insert(event);
    }

    /**
     * Deletes only this row; no child rows are removed here.
     */
    @Override
    public void deleteWithChildrenCascade(OrderStatusEvents event) {
        delete(event);
    }

    /**
     * Returns every event of the order from a raw WHERE clause on order_id.
     */
    public List<OrderStatusEvents> findSortedByOrderId(String orderId) {
        List<OrderStatusEvents> events = queryRaw("order_id=?", new String[]{orderId});
        // Sorts oldest first by createdAt; events with a null createdAt go after all timed events,
        // keeping the query's order among themselves.
        Collections.sort(events, new Comparator<OrderStatusEvents>() {
            @Override
            public int compare(OrderStatusEvents orderStatusEvents, OrderStatusEvents t1) {
                if (orderStatusEvents.getCreatedAt() != null && t1.getCreatedAt() != null) {
                    return orderStatusEvents.getCreatedAt().compareTo(t1.getCreatedAt());
                } else if (orderStatusEvents.getCreatedAt() != null) {
                    return -1;
                } else if (t1.getCreatedAt() != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return events;
    }

    /**
     * Filters the sorted list, so the result keeps ascending createdAt order. Example with server
     * time 1000 and events at 900, 1000, 1100 and one with no time: the result is 900, 1000, then
     * the untimed event.
     */
    public List<OrderStatusEvents> findDueByOrderId(String orderId) {
        List<OrderStatusEvents> filteredEvents = new ArrayList<OrderStatusEvents>();
        List<OrderStatusEvents> events = findSortedByOrderId(orderId);
        for (OrderStatusEvents event : events) {
            // Only events already due by server time are kept, in ascending time order; an event
            // with no createdAt counts as due and comes last.
            if (event.getEventType() != null && (event.getCreatedAt() == null || event.getCreatedAt() <= AppUtils.getServerTimeSeconds())) {
                filteredEvents.add(event);
            }
        }
        return filteredEvents;
    }

    /**
     * Returns the smallest number of seconds until any of the orders' next future event, or
     * Long.MAX_VALUE when none has one, including for an empty list.
     */
    public long minTimeUntilNextEvent(List<Order> orders) {
        long minValue = Long.MAX_VALUE;
        for (Order order : orders) {
            // Events come sorted oldest first, so the first future event found is the order's
            // nearest one.
            List<OrderStatusEvents> events = findSortedByOrderId(order.getReferenceId());
            // Only the first event of the order that still lies in the future counts
            for (OrderStatusEvents event : events) {
                if (event.getEventType() != null && event.getCreatedAt() != null && (event.getCreatedAt() > AppUtils.getServerTimeSeconds())) {
                    // Example: server time 1000 and events at 900, 1030 and 1100 give a delay of
                    // 30 from the event at 1030, and the loop stops there.
                    long delay = event.getCreatedAt() - AppUtils.getServerTimeSeconds();
                    if (minValue > delay) {
                        minValue = delay;
                    }
                    break;
                }
            }
        }
        return minValue;
    }

    /**
     * Returns the order's events of one type, sorted like findSortedByOrderId; eventType is
     * converted with toString(), so it must not be null.
     */
    public List<OrderStatusEvents> findByOrderIdAndStatus(String orderId, OrderStatusEvents.OrderEvents eventType) {
        List<OrderStatusEvents> events = queryRaw("order_id=? and + event_name=?", new String[]{orderId,  eventType.toString()});
        Collections.sort(events, new Comparator<OrderStatusEvents>() {
            @Override
            public int compare(OrderStatusEvents orderStatusEvents, OrderStatusEvents t1) {
                if (orderStatusEvents.getCreatedAt() != null && t1.getCreatedAt() != null) {
                    return orderStatusEvents.getCreatedAt().compareTo(t1.getCreatedAt());
                } else if (orderStatusEvents.getCreatedAt() != null) {
                    return -1;
                } else if (t1.getCreatedAt() != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return events;
    }

}
