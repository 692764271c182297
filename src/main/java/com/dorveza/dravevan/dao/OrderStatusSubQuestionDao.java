package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the "order_status_sub_question" table. In JSON the rows come under "sub_questions"; the
 * answer columns (option, rating number, comment, reasons) and the submitted and uploaded flags are
 * filled on the device.
 */
public class OrderStatusSubQuestionDao extends AbstractDao<OrderStatusSubQuestion, String> {

    public static final String TABLENAME = "order_status_sub_question";

    public static final String JSON_KEY = "sub_questions";

    /**
     * Properties of entity OrderStatusSubQuestion; the ordinal is the column position, the fifth
     * argument the column and the sixth the JSON key.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset in readEntity, and the ordinal plus one is the bind
         * index in bindValues. Adding or moving a column means changing all three.
         */
        public final static Property SubQuestionId = new Property(0, String.class, "subQuestionId", true, "_id", "id", true, true);
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", "question_id", true, true);
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "order_id", "order_id", true, true);
        public final static Property Name = new Property(3, String.class, "name", false, "name", "name", true, true);
        public final static Property OptionId = new Property(4, String.class, "optionId", false, "option_id", "option_id", true, true);
        public final static Property DisplayNumber = new Property(5, Float.class, "displayNumber", false, "display_number", "display_number", true, true);
        public final static Property Comment = new Property(6, String.class, "comment", false, "comment", "comment", true, true);
        public final static Property Reasons = new Property(7, List.class, "reasons", false, "reasons", "reasons", true, true);
        /**
         * The column is is_default but the JSON key is "default", so JSON going in and out must
         * use the latter.
         */
        public final static Property IsDefault = new Property(8, Boolean.class, "isDefault", false, "is_default", "default", true, true);
        /**
         * Submitted and uploaded have no JSON key. They are kept only on the device, and
         * toJSONObject never writes them.
         */
        public final static Property Submitted = new Property(9, Boolean.class, "submitted", false, "submitted", null, false, false);
        public final static Property Uploaded = new Property(10, Boolean.class, "uploaded", false, "uploaded", null, false, false);
    }

    private DaoSession daoSession;

    public OrderStatusSubQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderStatusSubQuestion entity) {
        // A sub-question without an id gets a random UUID before binding, so the row always has a
        // key and the entity keeps that same key.
        if (entity.getSubQuestionId() == null) {
            entity.setSubQuestionId(UUID.randomUUID().toString());
        }
        // The hook runs after the key is set, so it sees the final id.
        entity.onBeforeSave();
        // Clearing makes null fields bind as NULL rather than keep values from the previously
        // bound row.
        stmt.clearBindings();

        String subQuestionId = entity.getSubQuestionId();
        if (subQuestionId != null) {
            stmt.bindString(1, subQuestionId);
        }
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(5, optionId);
        }
        Float displayNumber = entity.getDisplayNumber();
        if (displayNumber != null) {
            stmt.bindDouble(6, displayNumber);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(7, comment);
        }
        List<String> reasons = entity.getReasons();
        if (reasons != null) {
            // The list is stored in one text column, so stringToList in readEntity has to undo
            // listToString.
            stmt.bindString(8, ConversionUtils.listToString(reasons));
        }
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // Booleans are stored as 1, 0 or NULL. readEntity maps any nonzero value back to true
            // and keeps NULL as null, so all three states survive a round trip.
            stmt.bindLong(9, isDefault ? 1L : 0L);
        }
        Boolean submitted = entity.getSubmitted();
        if (submitted != null) {
            stmt.bindLong(10, submitted ? 1L : 0L);
        }
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(11, uploaded ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(OrderStatusSubQuestion entity) {
        super.attachEntity(entity);
        // Every loaded or inserted entity gets the session, so getParentQuestion and saveChanges
        // work on it.
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OrderStatusSubQuestion readEntity(Cursor cursor, int offset) {
        OrderStatusSubQuestion entity = new OrderStatusSubQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // subQuestionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // optionId
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // displayNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comment
            cursor.isNull(offset + 7) ? null : ConversionUtils.stringToList(cursor.getString(offset + 7)), // reasons
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDefault
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // submitted
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // uploaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderStatusSubQuestion entity, int offset) {
        entity.setSubQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayNumber(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setComment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReasons(cursor.isNull(offset + 7) ? null : ConversionUtils.stringToList(cursor.getString(offset + 7)));
        entity.setIsDefault(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSubmitted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUploaded(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(OrderStatusSubQuestion entity, long rowId) {
        // The key is the text id set in bindValues, and the SQLite rowId is not used.
        return entity.getSubQuestionId();
    }

    @Override
    public String getKey(OrderStatusSubQuestion entity) {
        return entity != null ? entity.getSubQuestionId() : null;
    }

    @Override
    public String getJsonTablename() {
        return JSON_KEY;
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean deep) {
        if (!(abstractEntity instanceof OrderStatusSubQuestion)) {
            throw new Error("OrderStatusSubQuestionDao.toJSONObject() called with " + abstractEntity.getClass());
        }
        OrderStatusSubQuestion question = (OrderStatusSubQuestion) abstractEntity;
        JSONObject json = new JSONObject();
        // The hooks wrap the field writes. Keys added by onBeforeToJson can be overwritten by
        // putOpt, and onAfterToJson sees the finished object.
        question.onBeforeToJson(json);
        try {
            // putOpt leaves out null values, so unanswered fields are absent rather than JSON
            // null.
            json.putOpt(Properties.SubQuestionId.jsonName, question.getSubQuestionId());
            json.putOpt(Properties.QuestionId.jsonName, question.getQuestionId());
            json.putOpt(Properties.OrderId.jsonName, question.getOrderId());
            json.putOpt(Properties.Name.jsonName, question.getName());
            json.putOpt(Properties.OptionId.jsonName, question.getOptionId());
            json.putOpt(Properties.DisplayNumber.jsonName, question.getDisplayNumber());
            json.putOpt(Properties.Comment.jsonName, question.getComment());
            json.putOpt(Properties.Reasons.jsonName, ConversionUtils.listToJSONArray(question.getReasons()));
            json.putOpt(Properties.IsDefault.jsonName, question.getIsDefault());
        } catch (JSONException e) {
            // The error is only printed, and the object is still returned with the keys written
            // before the failure.
            e.printStackTrace();
        }
        question.onAfterToJson(json);
        return json;
    }

    /** All stored sub-questions. */
    public List<OrderStatusSubQuestion> getSubQuestions() {
        return loadAll();
    }

    /** The sub-questions of one order, by its reference id. */
    public List<OrderStatusSubQuestion> getSubQuestions(String orderId) {
        return queryBuilder().where(Properties.OrderId.eq(orderId)).list();
    }

    /**
     * Answers still to be sent: sub-questions answered or submitted on the device that are not
     * marked uploaded.
     */
    public List<OrderStatusSubQuestion> getUnsubmitted() {
        // Column names come from Properties, so renaming a column updates this clause. "Answered"
        // here means option_id is set, the same value getAnswer returns, and a NULL uploaded flag
        // counts as not uploaded.
        return queryRaw("(" + Properties.OptionId.columnName + " IS NOT NULL OR " + Properties.Submitted.columnName
                + "=1) AND (" + Properties.Uploaded.columnName + " IS NULL OR " + Properties.Uploaded.columnName + "=0)");
    }

    /**
     * Whether the order has an answered or submitted sub-question under the question with the
     * given title.
     */
    public boolean isQuestionAnswered(String orderId, String questionTitle) {
        for (OrderStatusSubQuestion subQuestion : getSubQuestions(orderId)) {
            boolean answered = subQuestion.getAnswer() != null
                    || (subQuestion.getSubmitted() != null && subQuestion.getSubmitted());
            // Because of the short-circuit, the parent is loaded only for answered rows and a
            // non-null title, one query per such row. A null title never matches.
            if (answered && questionTitle != null && questionTitle.equals(subQuestion.getQuestionTitle())) {
                return true;
            }
        }
        return false;
    }
}
