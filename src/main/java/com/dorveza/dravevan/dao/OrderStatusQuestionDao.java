/*
 * Maps OrderStatusQuestion entities to rows of the order_status_question table and to JSON objects
 * for greenDAO's AbstractDao. Saving goes through bindValues, which gives a missing id a random
 * UUID and binds eight columns in a fixed order. Loading goes back through readKey and the two
 * readEntity methods, which read the same eight columns starting at a cursor offset. The string id
 * is the key throughout, so updateKeyAfterInsert and getKey return it instead of the SQLite row
 * id. Column positions in bindValues and readEntity and the Properties ordinals must stay in step.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.Property;

public class OrderStatusQuestionDao extends AbstractDao<OrderStatusQuestion, String> {

    public static final String TABLENAME = "order_status_question";

    /**
     * Kept so attachEntity can hand the session to each entity this DAO loads or saves.
     */
    private DaoSession session;


    public OrderStatusQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Only the question row is deleted; no other rows are touched here.
     */
    @Override
    public void deleteWithChildrenCascade(OrderStatusQuestion question) {
        delete(question);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, OrderStatusQuestion entity) {
        // The id is filled in before onBeforeSave and binding, so parameter 1 always gets a key
        // and updateKeyAfterInsert can return it afterwards.
        if(entity.getId()==null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();
        // Clears values left from the previous entity on a reused statement; each null field below
        // is then skipped, so its parameter stays NULL.
        statement.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so index 1 here matches cursor offset + 0 in
            // readEntity, and so on up to index 8 and offset + 7.
            statement.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            statement.bindString(3, description);
        }
 
        List<String> options = entity.getOptions();
        if (options != null) {
            // The list is flattened to one string by ConversionUtils.listToString; readEntity
            // turns it back with stringToList.
            statement.bindString(4, ConversionUtils.listToString(options));
        }
 
        OrderStatusQuestion.OrderQuestionType type = entity.getType();
        if (type != null) {
            // Stored as the enum's toString text and read back through ConversionUtils.toEnum.
            statement.bindString(5, type.toString());
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stored as 1 or 0; readEntity treats any non-zero value as true, so true is saved as
            // 1 and read back as true.
            statement.bindLong(6, enabled ? 1L: 0L);
        }
 
        Integer sort = entity.getSortOrder();
        if (sort != null) {
            // The Integer is widened to long for binding and read back with getInt.
            statement.bindLong(7, sort);
        }
 
        String hint = entity.getHint();
        if (hint != null) {
            statement.bindString(8, hint);
        }
    }
 
    @Override
    public String getJsonTablename() {
        // The JSON table name differs from the SQL table name order_status_question.
        return "questions";
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        JSONObject json;
        // Any other entity type raises an Error rather than an exception, so a catch (Exception)
        // block does not catch it.
        if(!(entity instanceof OrderStatusQuestion)){
            throw new Error("OrderStatusQuestionDao.toJSONObject() called with " + entity.getClass());
        } 
        OrderStatusQuestion question = (OrderStatusQuestion)entity;
        json = new JSONObject();
        // onBeforeToJson(json) runs before the fields are written and onAfterToJson(json) after, so the entity can add to
        // the object on both sides.
        question.onBeforeToJson(json);
        // Each field is put only when non-null, under the jsonName of a Properties constant, so
        // absent fields are left out of the object instead of written as null.
        try {
            String title = question.getTitle();
            if (title != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionId.jsonName, title);
            }
            String description = question.getDescription();
            if (description != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionTitle.jsonName, description);
            }

            List<String> options = question.getOptions();
            if (options != null) {
                // Options go out as a JSON array via listToJSONArray, not as the flattened string
                // kept in the database.
                json.put(OrderStatusQuestionDao.Properties.OptionIds.jsonName, ConversionUtils.listToJSONArray(options));
            }
            OrderStatusQuestion.OrderQuestionType type = question.getType();
            if (type != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionType.jsonName, type.toString());
            }
            Boolean enabled = question.getEnabled();
            if (enabled != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionIsMandatory.jsonName, enabled);
            }
            Integer serialNumber = question.getSortOrder();
            if (serialNumber != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionSerialNumber.jsonName, serialNumber);
            }
            String hint = question.getHint();
            if (hint != null) {
                json.put(OrderStatusQuestionDao.Properties.QuestionCategory.jsonName, hint);
            }
        } catch (JSONException e) {
            // The exception is only printed; the object built so far, possibly missing later
            // fields, still goes through onAfterToJson and is returned.
            e.printStackTrace();
        }
        question.onAfterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(OrderStatusQuestion entity) {
        // The superclass attach runs first, then the session is passed to the entity.
        super.attachEntity(entity);
        entity.attachSession(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, the column bindValues fills with the id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrderStatusQuestion readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, title, description, options, type, enabled, sort
        // order, hint; each NULL column becomes null rather than a default value.
        OrderStatusQuestion entity = new OrderStatusQuestion(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)),
            cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(OrderStatusQuestion.OrderQuestionType.class, cursor.getString(offset + 4)),
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderStatusQuestion entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same column
        // order and conversions as readEntity(Cursor, int).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptions(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)));
        entity.setType(cursor.isNull(offset + 4) ? null : ConversionUtils.toEnum(OrderStatusQuestion.OrderQuestionType.class, cursor.getString(offset + 4)));
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHint(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }
    
    @Override
    protected String updateKeyAfterInsert(OrderStatusQuestion entity, long rowId) {
        // rowId is not used because the key is the string id set in bindValues, not SQLite's row
        // id.
        return entity.getId();
    }

    @Override
    public String readKey(JSONObject json) {
        // Read with optString, so a missing "id" gives optString's default rather than null.
        return json.optString("id");
    }
 
    @Override
    public String getKey(OrderStatusQuestion entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    public OrderStatusQuestion findByQuestionId(String id) {
        // Matches the question_id column with a bound parameter; when several rows match only the
        // first returned is used, and no match gives null.
        List<OrderStatusQuestion> data = queryRaw(OrderStatusQuestionDao.Properties.QuestionId.columnName + "=?", new String[]{id});
        return (data!=null&&data.size()>0) ? data.get(0) : null;
    }

    /**
     * Column metadata: each first argument is the ordinal matching the bind and cursor positions,
     * followed by Java type, property name, a flag true only for Id, then column name and JSON
     * name.
     */
    public static class Properties  {

        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", "id", true, true);
        public final static Property QuestionTitle = new Property(2, String.class, "questionTitle", false, "question_title", "title", true, true);
        /**
         * Lower-case alias that points at the same Property object as Id.
         */
        public final static Property id = Id;
        public final static Property OptionIds = new Property(3, List.class, "optionIds", false, "option_ids", "option_ids", true, true);
        public final static Property QuestionType = new Property(4, OrderStatusQuestion.OrderQuestionType.class, "questionType", false, "question_type", "type", true, true);
        public final static Property QuestionIsMandatory = new Property(5, Boolean.class, "questionIsMandatory", false, "question_is_mandatory", "is_mandatory", true, true);
        public final static Property QuestionSerialNumber = new Property(6, Integer.class, "questionSerialNumber", false, "question_serial_number", "serial_no", true, true);
        public final static Property QuestionCategory = new Property(7, String.class, "questionCategory", false, "question_category", "category", true, true);
    }
}
