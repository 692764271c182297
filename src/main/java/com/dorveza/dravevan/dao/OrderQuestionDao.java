/*
 * Maps OrderQuestion entities onto rows of order__order_status_question, cursor reads, statement
 * binds and JSON. It uses the same column layout as OrderOrderStatusQuestionDao but attaches no
 * session and has no order-id query. The Object-typed overrides cast and forward to the typed
 * methods. Its only constructor is protected and passes null config and null session to
 * AbstractDao.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQuestionDao extends AbstractDao {

    public static final String TABLENAME = "order__order_status_question";
    public static final String nameOverride = null;


    protected OrderQuestionDao() {
		super(null, null);
	}

	@Override
	public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        // A null entity fails instanceof and then throws NullPointerException from getClass; any
        // other type throws Error.
        if (!(entity instanceof OrderQuestion)) {
            throw new java.lang.Error("OrderQuestionDao.toJSONObject() called with " + entity.getClass());
        }
        OrderQuestion v = (OrderQuestion)entity;
        JSONObject jsonObject = new JSONObject();
        v.onBeforeToJson(jsonObject);
        try {
            // The keys are the SQL column names from OrderQuestionDao$Properties, and the id is
            // left out.
            String orderIdString = v.getOrderId();
            if(orderIdString != null) {
                jsonObject.put(OrderQuestionDao$Properties.orderIdProperty.columnName, orderIdString);
            }
            String questionIdString = v.getQuestionId();
            if(questionIdString != null) {
            	jsonObject.put(OrderQuestionDao$Properties.questionIdProperty.columnName, questionIdString);
            }
        } catch (JSONException e1) {
    		e1.printStackTrace();
        }
        v.onAfterToJson(jsonObject);
        return jsonObject;
	}


	public String readKeyString(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Columns from offset are id, order_id and question_id, each read as a string or null.
     */
    public OrderQuestion readEntity(Cursor cursor, int offset) {
        OrderQuestion entity = new OrderQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // questionId
        );
        return entity;
    }
     
    /**
     * Overwrites the three fields of an existing entity, with NULL columns giving null.
     */
    public void readFields(Cursor cursor, OrderQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

 
    protected String keyOf(OrderQuestion entity, long rowId) {
        // The string id is the key; rowId is not used.
        return entity.getId();
    }

    public String getKey(OrderQuestion entity) {
        return entity != null ? entity.getId() : null;
    }

    

    protected void bindValues(SQLiteStatement stmt, OrderQuestion entity) {
        String id = entity.getId();
        // An entity without an id is given a random UUID, stored back on it, before any value is
        // bound.
        if (id == null) {
            id = UUID.randomUUID().toString();
            entity.setId(id);
        }       
        entity.onBeforeSave();
        // Clearing first leaves the slot of any null field as NULL instead of an earlier bound
        // value.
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

 	public void deleteEntity(OrderQuestion orderQuestion) {
 		delete(orderQuestion);
 	}

	@Override
	public String getJsonTablename() {
		// The JSON table name comes from nameOverride, which is null.
		return nameOverride;
	}

    @Override
    public Object getKey(Object entity) {
    	return getKey((OrderQuestion)entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
    	return readKeyString(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
    	return keyOf((OrderQuestion)entity, rowId);
    }

    public Object d(Cursor cursor, int offset) {
    	// Builds a new entity from the row by forwarding to the typed readEntity.
    	return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (OrderQuestion)entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (OrderQuestion)entity);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
    	// Nothing is cascaded; only this row is deleted.
    	deleteEntity((OrderQuestion)entity);
    }
}
