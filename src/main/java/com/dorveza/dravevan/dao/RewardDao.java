/*
 * Maps Reward entities to the rewards table and to JSON, and runs the queries and deletes specific
 * to rewards. Writing goes through bindValues, and reading goes through readKey, readEntity and
 * readEntityInto. All of them rely on a single column order: the ordinals in the nested Properties
 * class. The JSON side mirrors this: toJSONObject writes each non-null field under its Properties
 * jsonName, optionally with the loaded constraints, and readEntityFromJson reads the same names
 * back. attachEntity hands the session to each loaded Reward so its lazy offer and constraint
 * getters work, and deleteWithConstraints uses the same session to reach ConstraintDao.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.RewardType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.Property;

// DAO for table rewards.
public class RewardDao extends AbstractDao {

    /**
     * Also returned by getJsonTablename.
     */
    public static final String TABLENAME = "rewards";


    /**
     * Keeps its own reference to the session for attachEntity and deleteWithConstraints.
     */
    public RewardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    protected void bindValues(SQLiteStatement stmt, Reward entity) {

        // A missing id is generated as a random UUID before binding and written back to the
        // entity, so the caller sees the key that was stored.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        // The hook runs after the id is assigned and before any field is read, so any changes it
        // makes to the entity are what gets bound.
        entity.onBeforeSave();

        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinals in RewardDao.Properties;
            // keep both in the same column order.
            stmt.bindString(1, id);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(2, quantity);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        OfferEntity.OfferEntityName entityName = entity.getEntityName();
        if (entityName != null) {
            // Enums are stored by toString and read back with ConversionUtils.toEnum, so those two
            // must agree on the text form.
            stmt.bindString(4, entityName.toString());
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Boolean isPercent = entity.getIsPercent();
        if (isPercent != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(6, isPercent ? 1L : 0L);
        }

        Float discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            // Float values are widened to double for binding; readEntity narrows them back with
            // getFloat.
            stmt.bindDouble(7, discountValue);
        }

        Float maxRewardValue = entity.getMaxRewardValue();
        if (maxRewardValue != null) {
            stmt.bindDouble(8, maxRewardValue);
        }

        Boolean isSharePercentage = entity.getIsSharePercentage();
        if (isSharePercentage != null) {
            stmt.bindLong(9, isSharePercentage ? 1L : 0L);
        }

        Float fixedValue = entity.getFixedValue();
        if (fixedValue != null) {
            stmt.bindDouble(10, fixedValue);
        }

        Float shareByRestaurant = entity.getShareByRestaurant();
        if (shareByRestaurant != null) {
            stmt.bindDouble(11, shareByRestaurant);
        }

        Float shareByDravevan = entity.getShareByDravevan();
        if (shareByDravevan != null) {
            stmt.bindDouble(12, shareByDravevan);
        }

        RewardType rewardType = entity.getRewardType();
        if (rewardType != null) {
            stmt.bindString(13, rewardType.toString());
        }

        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(14, offerId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity, boolean withProperties) {
        // Accepts any AbstractEntity to match the base signature, but throws Error for anything
        // other than a Reward.
        if (!(abstractEntity instanceof Reward)) {
            throw new Error("RewardDao.toJSONObject() called with " + String.valueOf(abstractEntity.getClass()));
        }
        Reward entity = (Reward) abstractEntity;

        JSONObject json = new JSONObject();
        // The hooks run around the field writes: onBeforeToJson sees the empty object, and
        // onAfterToJson sees the finished one, constraints included.
        entity.onBeforeToJson(json);
        try {

            String id = entity.getId();
            if (id != null) {
                // Null fields are left out entirely rather than written as JSON null.
                // readEntityFromJson treats a missing key the same as a null value, reading both
                // as null.
                json.put(RewardDao.Properties.id.jsonName, id);
            }

            Integer quantity = entity.getQuantity();
            if (quantity != null) {
                json.put(RewardDao.Properties.quantity.jsonName, quantity);
            }

            String message = entity.getMessage();
            if (message != null) {
                json.put(RewardDao.Properties.message.jsonName, message);
            }

            OfferEntity.OfferEntityName entityName = entity.getEntityName();
            if (entityName != null) {
                json.put(RewardDao.Properties.entityName.jsonName, entityName.toString());
            }

            String description = entity.getDescription();
            if (description != null) {
                json.put(RewardDao.Properties.description.jsonName, description);
            }

            Boolean isPercent = entity.getIsPercent();
            if (isPercent != null) {
                json.put(RewardDao.Properties.isPercent.jsonName, isPercent);
            }

            Float discountValue = entity.getDiscountValue();
            if (discountValue != null) {
                json.put(RewardDao.Properties.discountValue.jsonName, discountValue);
            }

            Float maxRewardValue = entity.getMaxRewardValue();
            if (maxRewardValue != null) {
                json.put(RewardDao.Properties.maxRewardValue.jsonName, maxRewardValue);
            }

            Boolean isSharePercentage = entity.getIsSharePercentage();
            if (isSharePercentage != null) {
                json.put(RewardDao.Properties.isSharePercentage.jsonName, isSharePercentage);
            }

            Float fixedValue = entity.getFixedValue();
            if (fixedValue != null) {
                json.put(RewardDao.Properties.fixedValue.jsonName, fixedValue);
            }

            Float shareByRestaurant = entity.getShareByRestaurant();
            if (shareByRestaurant != null) {
                json.put(RewardDao.Properties.shareByRestaurant.jsonName, shareByRestaurant);
            }

            Float shareByDravevan = entity.getShareByDravevan();
            if (shareByDravevan != null) {
                json.put(RewardDao.Properties.shareByDravevan.jsonName, shareByDravevan);
            }

            RewardType rewardType = entity.getRewardType();
            if (rewardType != null) {
                json.put(RewardDao.Properties.rewardType.jsonName, rewardType.toString());
            }

            String offerId = entity.getOfferId();
            if (offerId != null) {
                json.put(RewardDao.Properties.offerId.jsonName, offerId);
            }


            // Embedding constraints calls getConstraints, which queries the database on first use
            // and throws DaoException when the entity has no session.
            if (withProperties) {
                List<Constraint> constraints = entity.getConstraints();
                if (constraints != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (Constraint conListItem : constraints) {
                        JSONObject conObject = conListItem.toJson();
                        jsonArray.put(conObject);
                    }
                    json.put("constraints", jsonArray);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining writes but is only logged. onAfterToJson still
            // runs, and the caller receives the fields written up to that point.
            e.printStackTrace();
        }
        entity.onAfterToJson(json);
        return json;
    }

    /**
     * Giving each attached entity the session is what lets getOffer and getConstraints run on
     * rewards loaded from the database.
     */
    protected void attachEntity(Reward entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at the row's offset; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public Reward readEntity(Cursor cursor, int offset) {
        // The arguments follow the Properties ordinals, so cursor column offset plus n holds the
        // field with ordinal n. A NULL column becomes a null field.
        Reward entity = new Reward( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // quantity
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
                cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(OfferEntity.OfferEntityName.class, cursor.getString(offset + 3)), // entityName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isPercent
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // discountValue
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // maxRewardValue
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSharePercentage
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // fixedValue
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // shareByRestaurant
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // shareByDravevan
                cursor.isNull(offset + 12) ? null : ConversionUtils.toEnum(RewardType.class, cursor.getString(offset + 12)), // rewardType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // offerId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity and sets null for NULL columns, so no earlier
     * value survives a refresh.
     */
    public void readEntityInto(Cursor cursor, Reward entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntityName(cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(OfferEntity.OfferEntityName.class, cursor.getString(offset + 3)));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsPercent(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDiscountValue(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMaxRewardValue(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setIsSharePercentage(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFixedValue(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setShareByRestaurant(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setShareByDravevan(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setRewardType(cursor.isNull(offset + 12) ? null : ConversionUtils.toEnum(RewardType.class, cursor.getString(offset + 12)));
        entity.setOfferId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Reads the same id key that readEntityFromJson uses for the id property.
     */
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    /** Imports the reward's JSON like every table does, and returns the stored reward. */
    @Override
    public Reward insertFromJson(JSONObject json) {
        return (Reward) super.insertFromJson(json);
    }

    /**
     * Builds a Reward from the JSON alone; no session is set, so its relation getters throw until
     * it is attached.
     */
    public Reward readEntityFromJson(JSONObject json) {
        Reward entity = new Reward();
        try {
            {
                String idKey = RewardDao.Properties.id.jsonName;
                // A key counts as absent when it is missing or when its string form equals null,
                // so both JSON null and the text null give a null field.
                if (json.has(idKey) && !json.getString(idKey).equals("null")) {
                    entity.setId(json.getString(idKey));
                } else {
                    entity.setId(null);
                }
            }
            {
                String quantityKey = RewardDao.Properties.quantity.jsonName;
                if (json.has(quantityKey) && !json.getString(quantityKey).equals("null")) {
                    entity.setQuantity(json.getInt(quantityKey));
                } else {
                    entity.setQuantity(null);
                }
            }
            {
                String messageKey = RewardDao.Properties.message.jsonName;
                if (json.has(messageKey) && !json.getString(messageKey).equals("null")) {
                    entity.setMessage(json.getString(messageKey));
                } else {
                    entity.setMessage(null);
                }
            }
            {
                String entityNameKey = RewardDao.Properties.entityName.jsonName;
                if (json.has(entityNameKey) && !json.getString(entityNameKey).equals("null")) {
                    // Several JSON names differ from the column names: entityName is read from
                    // table, isPercent from is_percentage and discountValue from reward_value, as
                    // listed in Properties.
                    entity.setEntityName(ConversionUtils.toEnum(OfferEntity.OfferEntityName.class, json.getString(entityNameKey)));
                } else {
                    entity.setEntityName(null);
                }
            }
            {
                String descriptionKey = RewardDao.Properties.description.jsonName;
                if (json.has(descriptionKey) && !json.getString(descriptionKey).equals("null")) {
                    entity.setDescription(json.getString(descriptionKey));
                } else {
                    entity.setDescription(null);
                }
            }
            {
                String isPercentKey = RewardDao.Properties.isPercent.jsonName;
                if (json.has(isPercentKey) && !json.getString(isPercentKey).equals("null")) {
                    entity.setIsPercent(json.getBoolean(isPercentKey));
                } else {
                    entity.setIsPercent(null);
                }
            }
            {
                String discountValueKey = RewardDao.Properties.discountValue.jsonName;
                if (json.has(discountValueKey) && !json.getString(discountValueKey).equals("null")) {
                    // Numbers are read as double and narrowed to float, so very large or very
                    // precise values lose digits.
                    entity.setDiscountValue((float) json.getDouble(discountValueKey));
                } else {
                    entity.setDiscountValue(null);
                }
            }
            {
                String maxRewardValueKey = RewardDao.Properties.maxRewardValue.jsonName;
                if (json.has(maxRewardValueKey) && !json.getString(maxRewardValueKey).equals("null")) {
                    entity.setMaxRewardValue((float) json.getDouble(maxRewardValueKey));
                } else {
                    entity.setMaxRewardValue(null);
                }
            }
            {
                String isSharePercentageKey = RewardDao.Properties.isSharePercentage.jsonName;
                if (json.has(isSharePercentageKey) && !json.getString(isSharePercentageKey).equals("null")) {
                    entity.setIsSharePercentage(json.getBoolean(isSharePercentageKey));
                } else {
                    entity.setIsSharePercentage(null);
                }
            }
            {
                String fixedValueKey = RewardDao.Properties.fixedValue.jsonName;
                if (json.has(fixedValueKey) && !json.getString(fixedValueKey).equals("null")) {
                    entity.setFixedValue((float) json.getDouble(fixedValueKey));
                } else {
                    entity.setFixedValue(null);
                }
            }
            {
                String shareByRestaurantKey = RewardDao.Properties.shareByRestaurant.jsonName;
                if (json.has(shareByRestaurantKey) && !json.getString(shareByRestaurantKey).equals("null")) {
                    entity.setShareByRestaurant((float) json.getDouble(shareByRestaurantKey));
                } else {
                    entity.setShareByRestaurant(null);
                }
            }
            {
                String shareByDravevanKey = RewardDao.Properties.shareByDravevan.jsonName;
                if (json.has(shareByDravevanKey) && !json.getString(shareByDravevanKey).equals("null")) {
                    entity.setShareByDravevan((float) json.getDouble(shareByDravevanKey));
                } else {
                    entity.setShareByDravevan(null);
                }
            }
            {
                String rewardTypeKey = RewardDao.Properties.rewardType.jsonName;
                if (json.has(rewardTypeKey) && !json.getString(rewardTypeKey).equals("null")) {
                    entity.setRewardType(ConversionUtils.toEnum(RewardType.class, json.getString(rewardTypeKey)));
                } else {
                    entity.setRewardType(null);
                }
            }
            {
                String offerIdKey = RewardDao.Properties.offerId.jsonName;
                if (json.has(offerIdKey) && !json.getString(offerIdKey).equals("null")) {
                    entity.setOfferId(json.getString(offerIdKey));
                } else {
                    entity.setOfferId(null);
                }
            }
        } catch (JSONException e) {
            // A JSONException, for instance from a value of the wrong type, aborts the remaining
            // blocks. Fields not yet reached stay null because the entity was created empty, and
            // the partly filled entity is still returned.
            e.printStackTrace();
        }
        // Runs even after a failed parse, so the hook may receive a partly filled entity.
        entity.onAfterFromJson(json);
        return entity;
    }

    /**
     * rowId is ignored because the key is the string id, not the SQLite row id.
     */
    protected String getKey(Reward entity, long rowId) {
        return entity.getId();
    }

    /**
     * Null-safe key lookup used by the Object overload of getKey.
     */
    public String getKeyOrNull(Reward entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        return getKeyOrNull((Reward) entity);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // Every delete through this entry also deletes the reward's constraints.
        deleteWithConstraints((Reward) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // After an insert the key is the id already on the entity, which bindValues generated if
        // it was missing.
        return getKey(((Reward) entity), rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // The Object overloads cast and delegate to the typed methods, so passing anything other
        // than a Reward throws ClassCastException.
        readEntityInto(cursor, (Reward) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Reward) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Reward) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return readKeyFromJson(json);
    }

    /**
     * Query for the rewards that belong to an offer.
     */
    public List<Reward> findByOfferId(String offerId) {
        // The query is built once per DAO with a null placeholder for offerId; the lock guards
        // only that first build.
        synchronized (this) {
            if (offerIdQuery == null) {
                QueryBuilder<Reward> queryBuilder = queryBuilder();
                queryBuilder.where(RewardDao.Properties.offerId.eq((Object) null));
                offerIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not race with other threads using the shared query.
        Query<Reward> query = offerIdQuery.forCurrentThread();
        // Parameter 0 replaces the null placeholder, so the result lists every reward whose
        // offer_id equals offerId.
        query.setParameter(0, offerId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * The same session passed to the base constructor; used to attach entities and to reach
     * ConstraintDao.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by findByOfferId and reused by later calls.
     */
    private Query<Reward> offerIdQuery;

    public void deleteWithConstraints(final Reward entityToDelete) {
        // The reward is deleted first, then its constraints.
        delete(entityToDelete);
        // Constraints are fetched after the delete, through the session, using the id still held
        // in memory. For an entity with no session this throws DaoException after its own row has
        // already been deleted.
        List<Constraint> foreignObjs = entityToDelete.getConstraints();
        if (null != foreignObjs) {
            ConstraintDao foreignDao = daoSession.getConstraintDao();
            for (Constraint entity : foreignObjs) {
                // Each constraint is deleted through its own cascade, so whatever ConstraintDao
                // deletes along with a constraint is removed too.
                foreignDao.deleteWithChildrenCascade(entity);
            }
        }
    }

    /**
     * Properties of entity Reward.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The arguments are the ordinal, Java type, property name, primary-key flag, column name
         * and JSON name. The ordinal is the cursor offset that readEntity uses and the column
         * order that bindValues follows.
         */
        public static final Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);

        public static final Property quantity = new Property(1, Integer.class, "quantity", false, "quantity", "quantity", true, true);

        public static final Property message = new Property(2, String.class, "message", false, "message", "message", true, true);

        /**
         * The JSON name here is table, unlike the entity_name column.
         */
        public static final Property entityName = new Property(3, OfferEntity.OfferEntityName.class, "entityName", false, "entity_name", "table", true, true);

        public static final Property description = new Property(4, String.class, "description", false, "description", "description", true, true);

        public static final Property isPercent = new Property(5, Boolean.class, "isPercent", false, "is_percent", "is_percentage", true, true);

        /**
         * Read from and written to JSON as reward_value.
         */
        public static final Property discountValue = new Property(6, Float.class, "discountValue", false, "discount_value", "reward_value", true, true);

        public static final Property maxRewardValue = new Property(7, Float.class, "maxRewardValue", false, "max_reward_value", "max_reward_value", true, true);

        public static final Property isSharePercentage = new Property(8, Boolean.class, "isSharePercentage", false, "is_share_percentage", "is_share_percentage", true, true);

        public static final Property fixedValue = new Property(9, Float.class, "fixedValue", false, "fixed_value", "fixed_value", true, true);

        public static final Property shareByRestaurant = new Property(10, Float.class, "shareByRestaurant", false, "share_by_restaurant", "share_by_restaurant", true, true);

        public static final Property shareByDravevan = new Property(11, Float.class, "shareByDravevan", false, "share_by_dravevan", "share_by_dravevan", true, true);

        public static final Property rewardType = new Property(12, RewardType.class, "rewardType", false, "reward_type", "reward_type", true, true);

        /**
         * The column and JSON key that findByOfferId filters on.
         */
        public static final Property offerId = new Property(13, String.class, "offerId", false, "offer_id", "offer_id", true, true);

    }
}
