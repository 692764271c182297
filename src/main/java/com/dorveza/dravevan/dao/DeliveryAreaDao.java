/*
 * Maps DeliveryArea entities to rows of the delivery_areas table and to JSON objects for the
 * greenDAO session, and adds finder and bulk-delete helpers keyed by restaurant, locality and
 * delivery type. The Properties ordinals fix both the 1-based statement bind index and the cursor
 * column offset, so bindValues, readEntity and the Properties table must stay in step. Ids are
 * String keys generated on the client: a missing id gets a random UUID at bind time, and that id,
 * not the SQLite row id, is kept as the key after insert. Rows with no delivery type in JSON get
 * DEFAULT before binding.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAreaDao extends AbstractDao<DeliveryArea, String> {

    public static final String TABLENAME = "delivery_areas";
    private DaoSession daoSession;

    /**
     * Each Property's ordinal is its column position; SQL and JSON names come from its columnName
     * and jsonName, which both the queries below and toJSONObject read.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property LocalityId = new Property(1, String.class, "localityId", false, "locality_id", "locality_id", true, true);
        public final static Property RestaurantId = new Property(2, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
        public final static Property MinDeliveryAmount = new Property(3, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
        public final static Property DeliveryDuration = new Property(4, Integer.class, "deliveryDuration", false, "delivery_time", "delivery_time", true, true);
        public final static Property DeliveryCharges = new Property(5, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
        public final static Property DeliveryType = new Property(6, DeliveryArea.DeliveryType.class, "deliveryType", false, "delivery_type", "delivery_type", true, true);
    };


    public DeliveryAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliveryArea entity) {
        // Assigning the UUID before binding means an insert never binds a null primary key, and
        // the caller's entity keeps the generated id afterwards.
        if(entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // onBeforeSave runs before any value is read, so fields it sets are the ones stored.
        entity.onBeforeSave();
        // The statement is reused between rows, so old bindings are cleared; a null field is then
        // simply not bound and stays SQL NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based and equal ordinal + 1: MinDeliveryAmount has ordinal 3 and
            // is bound at 4, the same column readEntity reads at offset + 3.
            stmt.bindString(1, id);
        }

        String localityId = entity.getLocalityId();
        if (localityId != null) {
            stmt.bindString(2, localityId);
        }

        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(3, restaurantId);
        }

        Float minDeliveryAmount = entity.getMinDeliveryAmount();
        if (minDeliveryAmount != null) {
            stmt.bindDouble(4, minDeliveryAmount);
        }

        Integer deliveryDuration = entity.getDeliveryDuration();
        if (deliveryDuration != null) {
            stmt.bindLong(5, deliveryDuration);
        }

        Float deliveryCharges = entity.getDeliveryCharges();
        if (deliveryCharges != null) {
            stmt.bindDouble(6, deliveryCharges);
        }
        DeliveryArea.DeliveryType deliveryType = entity.getDeliveryType();
        if(deliveryType != null){
            // The enum is stored by its toString text, which readEntity turns back into a constant
            // through ConversionUtils.toEnum.
            stmt.bindString(7, deliveryType.toString());
        }
    }

    /** @inheritdoc */
    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean empty) {
        // Only DeliveryArea instances are accepted; any other entity type ends in an Error, not a
        // checked exception.
        if (!(abstractEntity instanceof DeliveryArea)) throw new Error("DeliveryAreaDao.toJSONObject() called with " + abstractEntity.getClass());
        DeliveryArea deliveryArea = (DeliveryArea) abstractEntity;
        JSONObject json = new JSONObject();
        // The hook runs on the still-empty object, so keys it writes can be overwritten by the
        // fields put below; onAfterToJson runs last and sees the finished object.
        deliveryArea.onBeforeToJson(json);
        try {
            String id = deliveryArea.getId();
            // Null fields are left out, not written as JSON null, so a reader sees the key as
            // absent.
            if (id != null) {
                json.put(DeliveryAreaDao.Properties.Id.jsonName, id);
            }

            String localityId = deliveryArea.getLocalityId();
            if (localityId != null) {
                json.put(DeliveryAreaDao.Properties.LocalityId.jsonName, localityId);
            }

            String restaurantId = deliveryArea.getRestaurantId();
            if (restaurantId != null) {
                json.put(DeliveryAreaDao.Properties.RestaurantId.jsonName, restaurantId);
            }

            Float minDeliveryAmount = deliveryArea.getMinDeliveryAmount();
            if (minDeliveryAmount != null) {
                json.put(DeliveryAreaDao.Properties.MinDeliveryAmount.jsonName, minDeliveryAmount);
            }

            Integer deliveryDuration = deliveryArea.getDeliveryDuration();
            if (deliveryDuration != null) {
                json.put(DeliveryAreaDao.Properties.DeliveryDuration.jsonName, deliveryDuration);
            }

            Float deliveryCharges = deliveryArea.getDeliveryCharges();
            if (deliveryCharges != null) {
                json.put(DeliveryAreaDao.Properties.DeliveryCharges.jsonName, deliveryCharges);
            }
            DeliveryArea.DeliveryType deliveryType = deliveryArea.getDeliveryType();
            if(deliveryType != null){
                json.put(DeliveryAreaDao.Properties.DeliveryType.jsonName, deliveryType.toString());
            }

        } catch (JSONException e) {
            // A JSONException is only printed; the object built so far is still returned, so its
            // fields may be incomplete.
            e.printStackTrace();
        }
        deliveryArea.onAfterToJson(json);
        return json;
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DeliveryArea entity) {
        super.attachEntity(entity);
        // Giving the entity its session lets its own session-dependent methods work once it is
        // loaded or inserted through this DAO.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeliveryArea readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, and each SQL NULL becomes a Java null instead of
        // the cursor's 0 or empty value.
        DeliveryArea entity = new DeliveryArea( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // restaurantId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // minDeliveryAmount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // deliveryDuration
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // deliveryCharges
            cursor.isNull(offset + 6) ? null : ConversionUtils.toEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 6)) // deliveryType
    
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeliveryArea entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same column mapping
        // and null handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRestaurantId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinDeliveryAmount(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDeliveryDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDeliveryCharges(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDeliveryType(cursor.isNull(offset + 6) ? null : ConversionUtils.toEnum(DeliveryArea.DeliveryType.class, cursor.getString(offset + 6)));
    }

    /** @inheritdoc */
    @Override
    public String readKey(JSONObject json) {
        // The JSON key is read under the literal "id", which matches the Id property's jsonName.
        return json.optString("id");
    }


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeliveryArea entity, long rowId) {
        // The row id SQLite assigns is ignored, because the key is the String id already set in
        // bindValues.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DeliveryArea entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * No child rows are removed here; the cascade is just a delete of this single entity.
     */
    @Override
    public void deleteWithChildrenCascade(DeliveryArea entity){
        delete(entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, JSONObject json) {
        try{
            // The default is written into the caller's JSONObject itself before the superclass
            // binds it, so the object is changed as a side effect.
            if(!json.has("delivery_type")){
                json.put("delivery_type", DeliveryArea.DeliveryType.DEFAULT);
            }
        }
        catch(Exception e){
        }
        super.bindValues(stmt,json);
    }

    /**
     * Returns the first area matching locality, restaurant and type, or null when either id is
     * null or nothing matches; a miss is logged as a warning.
     */
    public DeliveryArea findByLocalityAndRestaurant(String restaurantId, String localityId, DeliveryArea.DeliveryType deliveryType){
        DeliveryArea deliveryArea = null;
        if(restaurantId == null || localityId == null)
            return null;
        // Arguments go in column order (locality, restaurant, type), which is the reverse of the
        // method's first two parameters.
        List<DeliveryArea> deliveryAreas =  daoSession.getDeliveryAreaDao().queryRaw(DeliveryAreaDao.Properties.LocalityId.columnName + "=? AND " + DeliveryAreaDao.Properties.RestaurantId.columnName + "=? AND " + DeliveryAreaDao.Properties.DeliveryType.columnName + "=? ", localityId, restaurantId, deliveryType.toString());
        if(deliveryAreas != null && deliveryAreas.size() > 0){
            deliveryArea = deliveryAreas.get(0);
        }
        else{
            LogHelper.warn("DeliveryArea", "No delivery area for locality id->" + localityId + " and restaurant id->" + restaurantId);
        }
        return deliveryArea;
    }

    /**
     * The result comes straight from queryRaw; unlike the finder above there is no null check on
     * restaurantId and no log on an empty result.
     */
    public List<DeliveryArea> findByRestaurantAndType(String restaurantId, DeliveryArea.DeliveryType deliveryType){
        List<DeliveryArea> deliveryAreas =  daoSession.getDeliveryAreaDao().queryRaw(DeliveryAreaDao.Properties.RestaurantId.columnName + "=? AND " + DeliveryAreaDao.Properties.DeliveryType.columnName + "=?",  restaurantId, deliveryType.toString());
        return deliveryAreas;
    }

    public void deleteByRestaurantId(String restaurantId){
        // Removes every area of the restaurant, of any delivery type, in one statement.
        daoSession.getDeliveryAreaDao().deleteWhere(DeliveryAreaDao.Properties.RestaurantId.columnName + "=?", restaurantId );
    }

    public void deleteExpressAreas(){
        // Only EXPRESS rows are removed, matched by the enum's string form as stored by
        // bindValues.
        daoSession.getDeliveryAreaDao().deleteWhere(DeliveryAreaDao.Properties.DeliveryType.columnName + "=?",  DeliveryArea.DeliveryType.EXPRESS.toString());
    }
}
