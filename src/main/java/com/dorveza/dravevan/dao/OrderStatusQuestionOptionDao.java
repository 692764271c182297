/*
 * Maps OrderStatusQuestionOption entities to the order_status_question_option table and to JSON.
 * bindValues gives a missing option id a random UUID and binds six columns; readKey and both
 * readEntity methods read them back from the same positions, with the option id as the string key.
 * attachEntity passes the session on to each entity, and findByOptionId looks a row up by the
 * option_id column.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusQuestionOptionDao extends AbstractDao<OrderStatusQuestionOption, String> {

    public static final String TABLENAME = "order_status_question_option";

    /**
     * Kept for attachEntity, which hands it to each entity through attachDao.
     */
    private DaoSession session;


    public OrderStatusQuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    @Override
    public void deleteWithChildrenCascade(OrderStatusQuestionOption option) {
        delete(option);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, OrderStatusQuestionOption entity) {
        // Assigned before onBeforeSave and binding, so parameter 1 always gets a key and
        // updateKeyAfterInsert can return it.
        if (entity.getOptionId() == null)
            entity.setOptionId(UUID.randomUUID().toString());
        entity.onBeforeSave();
        // Clears values from the previous entity on a reused statement; null fields skipped below
        // then stay NULL.
        statement.clearBindings();
 
        String id = entity.getOptionId();
        if (id != null) {
            // Parameter indexes 1 to 6 match cursor offsets 0 to 5 in readEntity.
            statement.bindString(1, id);
        }

        String mood = entity.getOptionMood();
        if (mood != null) {
            statement.bindString(2, mood);
        }
        // Text, image and value are stored as they are, so a saved row round-trips the input; a
        // null field stays null.
        String text = entity.getOptionText();
        if (text != null) {
            statement.bindString(3, text);
        }
        String image = entity.getOptionImage();
        if (image != null) {
            statement.bindString(4, image);
        }
        String value = entity.getOptionValue();
        if (value != null) {
            statement.bindString(5, value);
        }
        Integer serialNo = entity.getOptionSerialNumber();
        if(serialNo != null) {
            // The Integer is widened to long; readEntity reads it back with getInt.
            statement.bindLong(6, serialNo);
        }
    }
 
    @Override
    public String getJsonTablename() {
        return "options";
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        JSONObject json;
        // Other entity types raise an Error, which a catch (Exception) block does not catch.
        if(!(entity instanceof OrderStatusQuestionOption)){
            throw new Error("OrderStatusQuestionOptionDao.toJSONObject() called with " + entity.getClass());
        }
        OrderStatusQuestionOption option = (OrderStatusQuestionOption)entity;
        json = new JSONObject();
        option.onBeforeToJson(json);
        // Each non-null field is put under a jsonName from
        // OrderStatusQuestionOptionDao$Properties; null fields are left out.
        try {
            String mood = option.getOptionMood();
            if (mood != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionId.jsonName, mood);
            }
            String text = option.getOptionText();
            if (text != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionMood.jsonName, text);
            }
            String image = option.getOptionImage();
            if (image != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionText.jsonName, image);
            }
            String value = option.getOptionValue();
            if (value != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionImage.jsonName, value);
            }
            Integer serialNo = option.getOptionSerialNumber();
            if(serialNo != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionSerialNumber.jsonName, serialNo);
            }
        } catch (JSONException e) {
            // The exception is only printed; whatever was put before it is still passed to
            // onAfterToJson and returned.
            e.printStackTrace();
        }
        option.onAfterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(OrderStatusQuestionOption entity) {
        // The superclass attach runs first, then attachDao gives the entity its DAO from the
        // session.
        super.attachEntity(entity);
        entity.attachDao(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrderStatusQuestionOption readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order option id, mood, text, image, value, serial
        // number; a NULL column becomes null.
        OrderStatusQuestionOption entity = new OrderStatusQuestionOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderStatusQuestionOption entity, int offset) {
        entity.setOptionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOptionMood(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOptionSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }
    
    @Override
    protected String updateKeyAfterInsert(OrderStatusQuestionOption entity, long rowId) {
        // The key is the string option id, so rowId is not used.
        return entity.getOptionId();
    }

    @Override
    public String readKey(JSONObject json) {
        // A missing "id" gives optString's default, not null.
        return json.optString("id");
    }

    @Override
    public String getKey(OrderStatusQuestionOption entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getOptionId() : null;
    }

    public OrderStatusQuestionOption findByOptionId(String id) {
        // Matches the option_id column with a bound parameter; the first row returned is used, and
        // no match gives null.
        List<OrderStatusQuestionOption> data = queryRaw(OrderStatusQuestionOptionDao$Properties.OptionId.columnName + "=?",
                new String[]{id});
        return (data != null && data.size() > 0) ? data.get(0) : null;
    }
}
