/*
 * Maps OrderOrderStatusQuestion link rows to and from the order__order_status_question table,
 * cursor rows and JSON, extending greenDAO's AbstractDao. The Object-typed overrides cast and
 * forward to typed methods. Those use columns 0 to 2 (id, order_id, question_id) and statement
 * slots 1 to 3 in that order. bindValues gives an entity without an id a random UUID first.
 * findByOrderId reuses one compiled query across calls and threads.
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
import de.greenrobot.dao.Property;

public class OrderOrderStatusQuestionDao extends AbstractDao {
	
    public static final String TABLENAME = "order__order_status_question";

    public static final String nameOverride = null;
    /**
     * Built on the first call to findByOrderId and reused after that.
     */
    private Query<OrderOrderStatusQuestion> orderIdQuery;
    private DaoSession daoSession;

    public OrderOrderStatusQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        // A null entity fails instanceof and then throws NullPointerException from getClass.
        if (!(entity instanceof OrderOrderStatusQuestion)) {
            throw new java.lang.Error("OrderOrderStatusQuestionDao.toJSONObject() called with " + entity.getClass());
        }
        OrderOrderStatusQuestion v = (OrderOrderStatusQuestion)entity;
        JSONObject jsonObject = new JSONObject();
        v.onBeforeToJson(jsonObject);
        try {
            // The JSON keys here are the SQL column names, order_id and question_id. The id is
            // never written.
            String orderIdString = v.getOrderId();
            if(orderIdString != null) {
                jsonObject.put(OrderOrderStatusQuestionDao.Properties.orderIdProperty.columnName, orderIdString);
            }
            String questionIdString = v.getQuestionId();
            if(questionIdString != null) {
            	jsonObject.put(OrderOrderStatusQuestionDao.Properties.questionIdProperty.columnName, questionIdString);
            }
        } catch (JSONException e1) {
    		e1.printStackTrace();
        }
        v.onAfterToJson(jsonObject);
        return jsonObject;
    }

    

    @Override    
    protected void attachEntity(Object entity) {
        attachEntity((OrderOrderStatusQuestion)entity);
    }

    protected void attachEntity(OrderOrderStatusQuestion entity) {
        super.attachEntity(entity);
        // The entity needs the session to resolve its status question; without it
        // getStatusQuestion throws DaoException.
        entity.attachDaoSession(daoSession);
    }

    public String readKeyString(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Columns from offset are id, order_id and question_id; NULL columns become null fields.
     */
    public OrderOrderStatusQuestion readEntity(Cursor cursor, int offset) {
        OrderOrderStatusQuestion entity = new OrderOrderStatusQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // questionId
        );
        return entity;
    }
     
    /**
     * Overwrites the three fields of an existing entity in place, turning NULL columns into null.
     */
    public void readFields(Cursor cursor, OrderOrderStatusQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

 
    protected String keyOf(OrderOrderStatusQuestion entity, long rowId) {
        // The key is the string id; the SQLite row id argument is ignored.
        return entity.getId();
    }

    public String getKey(OrderOrderStatusQuestion entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Status questions of one order, through a query built once and reused. */
    public List<OrderOrderStatusQuestion> findByOrderId(String orderId) {
        // Only the first caller compiles the query under the DAO lock; the other callers reuse it.
        synchronized (this) {
            if (orderIdQuery == null) {
                QueryBuilder<OrderOrderStatusQuestion> queryBuilder = queryBuilder();
                // null only holds the place of parameter 0, which is set on each call.
                queryBuilder.where(OrderOrderStatusQuestionDao.Properties.orderIdProperty.eq((Object) null));
                orderIdQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so the parameter set here does not leak to
        // other threads.
        Query<OrderOrderStatusQuestion> query = orderIdQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    protected void bindValues(SQLiteStatement stmt, OrderOrderStatusQuestion entity) {
        String id = entity.getId();
        // A missing id becomes a random UUID that is stored on the entity, so the row and the
        // entity share the key.
        if (id == null) {
            id = UUID.randomUUID().toString();
            entity.setId(id);
        }       
        entity.onBeforeSave();
        // Clearing first leaves any null field's slot as NULL instead of an earlier bound value.
        stmt.clearBindings();
 
        String idString = entity.getId();
        if (idString != null) {
            stmt.bindString(1,idString);
        }
 
        String orderIdString = entity.getOrderId();
        if (orderIdString != null) {
        	stmt.bindString(2, orderIdString);
        }
 
        String questionIdString = entity.getQuestionId();
        if (questionIdString != null) {
            stmt.bindString(3, questionIdString);
        }
    }

 	public void insertEntity(OrderOrderStatusQuestion orderOrderStatusQuestion) {
 		insert(orderOrderStatusQuestion);
 	}
 	
 	public void deleteEntity(OrderOrderStatusQuestion orderOrderStatusQuestion) {
 		delete(orderOrderStatusQuestion);
 	}
 	
    @Override
    public String getJsonTablename() {
    	// The JSON table name is nameOverride, which is null.
    	return nameOverride;
    }



    @Override
    public Object getKey(Object entity) {
    	return getKey((OrderOrderStatusQuestion)entity);
    }



    @Override
    public Object readKey(Cursor cursor, int offset) {
    	return readKeyString(cursor, offset);
    }



    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
    	return keyOf((OrderOrderStatusQuestion)entity, rowId);
    }



    public Object d(Cursor cursor, int offset) {
    	return readEntity(cursor, offset);
    }



    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (OrderOrderStatusQuestion)entity, offset);
    }



    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (OrderOrderStatusQuestion)entity);
    }



    @Override
    public void deleteWithChildrenCascade(Object entity) {
    	// No children are cascaded; only the link row is deleted.
    	deleteEntity((OrderOrderStatusQuestion)entity);
    }

    /**
     * Ordinals 0 to 2 match the cursor offsets in readEntity and, plus one, the slots in
     * bindValues. Only id is flagged as the primary key, and it is stored in column _id.
     */
    public static class Properties
    {

        public static final Property idProperty;
        public static final Property orderIdProperty;
        public static final Property questionIdProperty;

        static 
        {
            idProperty = new Property(0, String.class, "id", true, "_id", null, false, false);
            orderIdProperty = new Property(1, String.class, "orderId", false, "order_id", null, false, false);
            questionIdProperty = new Property(2, String.class, "questionId", false, "question_id", null, false, false);
        }
    }
}
