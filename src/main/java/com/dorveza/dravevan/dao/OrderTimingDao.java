package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the "order_timings" table, the delivery slots of scheduled orders. In JSON the rows come
 * under "order_timings", each order naming its slot by "order_timing_id".
 */
public class OrderTimingDao extends AbstractDao<OrderTiming, String> {

    public static final String TABLENAME = "order_timings";

    /**
     * Properties of entity OrderTiming; the ordinal is the column position, the fifth argument the
     * column and the sixth the JSON key.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset in readEntity, and the ordinal plus one is the bind
         * index in bindValues. All three must change together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property DeliveryTimeStart = new Property(1, Long.class, "deliveryTimeStart", false, "delivery_time_start", "delivery_time_start", true, true);
        public final static Property DeliveryTimeEnd = new Property(2, Long.class, "deliveryTimeEnd", false, "delivery_time_end", "delivery_time_end", true, true);
        public final static Property SlotStartTime = new Property(3, Long.class, "slotStartTime", false, "slot_start_time", "slot_start_time", true, true);
        public final static Property SlotEndTime = new Property(4, Long.class, "slotEndTime", false, "slot_end_time", "slot_end_time", true, true);
        public final static Property SlotName = new Property(5, String.class, "slotName", false, "slot_name", "slot_name", true, true);
        public final static Property TimingId = new Property(6, String.class, "timingId", false, "timing_id", "timing_id", true, true);
    }

    private DaoSession daoSession;

    public OrderTimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderTiming entity) {
        // A new slot gets its key here, so it can be linked to its order after the insert.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // This runs after the id is set, so the hook sees the final key.
        entity.onBeforeSave();
        // Clearing makes null fields bind as NULL rather than keep the previous slot's values.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long deliveryTimeStart = entity.getDeliveryTimeStart();
        if (deliveryTimeStart != null) {
            // Times are bound as integer seconds. A null time stays NULL and reads back as null,
            // not 0.
            stmt.bindLong(2, deliveryTimeStart);
        }
        Long deliveryTimeEnd = entity.getDeliveryTimeEnd();
        if (deliveryTimeEnd != null) {
            stmt.bindLong(3, deliveryTimeEnd);
        }
        Long slotStartTime = entity.getSlotStartTime();
        if (slotStartTime != null) {
            stmt.bindLong(4, slotStartTime);
        }
        Long slotEndTime = entity.getSlotEndTime();
        if (slotEndTime != null) {
            stmt.bindLong(5, slotEndTime);
        }
        String slotName = entity.getSlotName();
        if (slotName != null) {
            stmt.bindString(6, slotName);
        }
        String timingId = entity.getTimingId();
        if (timingId != null) {
            stmt.bindString(7, timingId);
        }
    }

    @Override
    protected void attachEntity(OrderTiming entity) {
        super.attachEntity(entity);
        // Each loaded or inserted slot gets its DAO here, which toJson needs.
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OrderTiming readEntity(Cursor cursor, int offset) {
        OrderTiming entity = new OrderTiming( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deliveryTimeStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // deliveryTimeEnd
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // slotStartTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // slotEndTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // slotName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // timingId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderTiming entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeliveryTimeStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeliveryTimeEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSlotStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSlotEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSlotName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimingId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(OrderTiming entity, long rowId) {
        // The key is the UUID text id from bindValues, and the SQLite rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(OrderTiming entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonTablename() {
        // The JSON key is the table name "order_timings", so renaming TABLENAME also changes the
        // JSON key.
        return TABLENAME;
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean deep) {
        if (!(abstractEntity instanceof OrderTiming)) {
            throw new Error("OrderTimingDao.toJSONObject() called with " + abstractEntity.getClass());
        }
        OrderTiming timing = (OrderTiming) abstractEntity;
        JSONObject json = new JSONObject();
        // The hooks wrap the field writes, so keys from onBeforeToJson can be overwritten by
        // putOpt.
        timing.onBeforeToJson(json);
        try {
            // putOpt leaves out null values, so an unset time or name is absent from the object.
            json.putOpt(Properties.Id.jsonName, timing.getId());
            json.putOpt(Properties.DeliveryTimeStart.jsonName, timing.getDeliveryTimeStart());
            json.putOpt(Properties.DeliveryTimeEnd.jsonName, timing.getDeliveryTimeEnd());
            json.putOpt(Properties.SlotStartTime.jsonName, timing.getSlotStartTime());
            json.putOpt(Properties.SlotEndTime.jsonName, timing.getSlotEndTime());
            json.putOpt(Properties.SlotName.jsonName, timing.getSlotName());
            json.putOpt(Properties.TimingId.jsonName, timing.getTimingId());
        } catch (JSONException e) {
            // The error is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        timing.onAfterToJson(json);
        return json;
    }
}
