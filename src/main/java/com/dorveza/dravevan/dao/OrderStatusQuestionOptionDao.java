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

/**
 * DAO for order_status_question_option rows, exported under the "options" root key.
 */
public class OrderStatusQuestionOptionDao extends AbstractDao<OrderStatusQuestionOption, String> {

    public static final String TABLENAME = "order_status_question_option";

    private DaoSession session;


    public OrderStatusQuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    @Override
    public void c(OrderStatusQuestionOption option) {
        h(option);
    }

    @Override
    protected void a(SQLiteStatement statement, OrderStatusQuestionOption entity) {
        // Assigns a random UUID id when none is set, so the key slot is always bound.
        if (entity.getOptionId() == null)
            entity.setOptionId(UUID.randomUUID().toString());
        entity.l();
        // Clears earlier bindings so null fields below bind as NULL.
        statement.clearBindings();
 
        String id = entity.getOptionId();
        if (id != null) {
            statement.bindString(1, id);
        }

        String mood = entity.getOptionMood();
        if (mood != null) {
            statement.bindString(2, mood);
        }
        // Text and value are stored lowercased and image through getOptionImageUrl, so a saved row
        // does not round-trip the exact input; each getter throws on a null field.
        String text = entity.getOptionTextLower();
        if (text != null) {
            statement.bindString(3, text);
        }
        String image = entity.getOptionImageUrl();
        if (image != null) {
            statement.bindString(4, image);
        }
        String value = entity.getOptionValueLower();
        if (value != null) {
            statement.bindString(5, value);
        }
        Integer serialNo = entity.getOptionSerialNumber();
        if(serialNo != null) {
            statement.bindLong(6, serialNo);
        }
    }
 
    @Override
    public String a() {
        return "options";
    }

    @Override
    public JSONObject a(AbstractEntity entity, boolean deep) {
        JSONObject json;
        if(!(entity instanceof OrderStatusQuestionOption)){
            // Non-option entities raise an Error; a null entity fails on getClass().
            throw new Error("OrderStatusQuestionOptionDao.toJSONObject() called with " + entity.getClass());
        }
        OrderStatusQuestionOption option = (OrderStatusQuestionOption)entity;
        json = new JSONObject();
        option.b(json);
        try {
            String mood = option.getOptionMood();
            if (mood != null) {
                // Keys are offset by one from the values: mood under OptionId's key, text under
                // OptionMood's, image under OptionText's, value under OptionImage's.
                json.put(OrderStatusQuestionOptionDao$Properties.OptionId.f, mood);
            }
            String text = option.getOptionTextLower();
            if (text != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionMood.f, text);
            }
            String image = option.getOptionImageUrl();
            if (image != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionText.f, image);
            }
            String value = option.getOptionValueLower();
            if (value != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionImage.f, value);
            }
            Integer serialNo = option.getOptionSerialNumber();
            if(serialNo != null) {
                json.put(OrderStatusQuestionOptionDao$Properties.OptionSerialNumber.f, serialNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        option.a(json);
        return json;
    }

    @Override
    protected void b(OrderStatusQuestionOption entity) {
        super.b(entity);
        entity.attachDao(session);
    }

    @Override
    public String c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrderStatusQuestionOption d(Cursor cursor, int offset) {
        // Column order matches the bind slots, offset by one.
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
    public void a(Cursor cursor, OrderStatusQuestionOption entity, int offset) {
        entity.setOptionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOptionMood(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOptionSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }
    
    @Override
    protected String a(OrderStatusQuestionOption entity, long rowId) {
        // The key is the option UUID, so rowId is ignored.
        return entity.getOptionId();
    }

    @Override
    public String c(JSONObject json) {
        // Gives an empty string when "id" is absent.
        return json.optString("id");
    }

    @Override
    public String a(OrderStatusQuestionOption entity) {
        return entity != null ? entity.getOptionId() : null;
    }

    public OrderStatusQuestionOption findByOptionId(String id) {
        // Returns the first row whose option id column matches, or null if none does.
        List<OrderStatusQuestionOption> data = a(OrderStatusQuestionOptionDao$Properties.OptionId.e + "=?",
                new String[]{id});
        return (data != null && data.size() > 0) ? data.get(0) : null;
    }
}
