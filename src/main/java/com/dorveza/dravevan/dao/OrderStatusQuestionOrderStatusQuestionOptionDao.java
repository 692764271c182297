/*
 * Persists link rows between questions and options, each holding a string id, a question id and an
 * option id. bindValues assigns a random UUID when the id is missing and binds the three columns;
 * readKey and readEntity read them back from the same positions. findByQuestionId returns every
 * link of one question through a query built once and reused per thread. The JSON side writes only
 * the two linked ids, keyed by column name.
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

public class OrderStatusQuestionOrderStatusQuestionOptionDao extends AbstractDao<OrderStatusQuestionOrderStatusQuestionOption, String> {

    public static final String TABLENAME = "order_status_question__order_status_question_option";
    /**
     * Null, and returned as the JSON table name by getJsonTablename.
     */
    public static final String JSON_ROOT_KEY = null;


    /**
     * Kept so attachEntity can pass it to each entity.
     */
    private DaoSession session;

    /**
     * Built lazily on the first findByQuestionId call and reused afterwards with a new parameter
     * value.
     */
    private Query<OrderStatusQuestionOrderStatusQuestionOption> questionIdQuery;

    public OrderStatusQuestionOrderStatusQuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    /**
     * Public wrapper around the inherited insert, which binds through bindValues and so fills in a
     * missing id.
     */
    public void insertEntity(OrderStatusQuestionOrderStatusQuestionOption option) {
        // Inserts go through insert(), while deleteWithChildrenCascade() deletes.
        insert(option);
    }

    @Override
    public void deleteWithChildrenCascade(OrderStatusQuestionOrderStatusQuestionOption option) {
        // Deletes the link row; it has no children.
        deleteEntity(option);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, OrderStatusQuestionOrderStatusQuestionOption entity) {
        // The UUID is set before onBeforeSave and binding, so parameter 1 always gets a key and
        // updateKeyAfterInsert returns it.
        if(entity.getId()==null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        // Clears values from the previous entity; a null question or option id below stays
        // unbound, so that column gets NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(3, optionId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        JSONObject json;
        // Other entity types raise an Error rather than an exception.
        if(!(entity instanceof OrderStatusQuestionOrderStatusQuestionOption)){
            throw new Error("OrderStatusQuestionOrderStatusQuestionOptionDao.toJSONObject() called with " + entity.getClass());
        }
        OrderStatusQuestionOrderStatusQuestionOption option = (OrderStatusQuestionOrderStatusQuestionOption)entity;
        json = new JSONObject();
        option.onBeforeToJson(json);
        try {
            String questionId = option.getQuestionId();
            if (questionId != null) {
                // These Properties have no JSON names, so column names such as "question_id" serve
                // as JSON keys; the row's own id is not written.
                json.put(OrderStatusQuestionOrderStatusQuestionOptionDao.Properties.QuestionId.columnName, questionId);
            }

            String optionId = option.getOptionId();
            if (optionId != null) {
                json.put(OrderStatusQuestionOrderStatusQuestionOptionDao.Properties.OptionId.columnName, optionId);
            }
        } catch (JSONException e) {
            // The exception is only printed and the partial object is still returned after
            // onAfterToJson.
            e.printStackTrace();
        }
        option.onAfterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(OrderStatusQuestionOrderStatusQuestionOption entity) {
        super.attachEntity(entity);
        // The superclass attach runs first, then the entity keeps the session and its DAO.
        entity.attachDao(session);
    }


    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrderStatusQuestionOrderStatusQuestionOption readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 2 match bind indexes 1 to 3 in bindValues.
        OrderStatusQuestionOrderStatusQuestionOption entity = new OrderStatusQuestionOrderStatusQuestionOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // optionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderStatusQuestionOrderStatusQuestionOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }
    
    @Override
    protected String updateKeyAfterInsert(OrderStatusQuestionOrderStatusQuestionOption entity, long rowId) {
        // The key is the string id, so rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(OrderStatusQuestionOrderStatusQuestionOption entity) {
        return entity != null ? entity.getId() : null;
    }

    public List<OrderStatusQuestionOrderStatusQuestionOption> findByQuestionId(String questionId) {
        // The lock makes concurrent first calls build one shared query; later calls skip the
        // build.
        synchronized (this) {
            if (questionIdQuery == null) {
                QueryBuilder<OrderStatusQuestionOrderStatusQuestionOption> qb = queryBuilder();
                // eq(null) only creates the parameter slot; the real question id is set at index 0
                // on each call.
                qb.where(OrderStatusQuestionOrderStatusQuestionOptionDao.Properties.QuestionId.eq((Object) null));
                questionIdQuery = qb.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not clash with another thread's call; all matching links are returned, and none gives an
        // empty list.
        Query<OrderStatusQuestionOrderStatusQuestionOption> query = questionIdQuery.forCurrentThread();
        query.setParameter(0, questionId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return JSON_ROOT_KEY;
    }

    public void deleteEntity(OrderStatusQuestionOrderStatusQuestionOption option) {
        // Deletes the row whose key getKey returns.
        delete(option);
    }

    public static class Properties  {

        /**
         * Ordinals 0 to 2 match the cursor offsets in readEntity; only Id has its flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", null, false, false);
        /**
         * Lower-case alias that points at the same Property object as QuestionId.
         */
        public final static Property questionId = QuestionId;
        public final static Property OptionId = new Property(2, String.class, "optionId", false, "option_id", null, false, false);
    }
}
