/*
 * Maps Offer entities to the offers table and to JSON, on top of the greenDAO AbstractDao. The
 * untyped base callbacks cast to Offer and forward to typed methods, which bind and read 13
 * columns at fixed positions set by the Properties ordinals. Keys are string ids: bindValues gives
 * an offer without an id a random UUID before it is written, so updateKeyAfterInsert just returns
 * that id and ignores the SQLite row id. The DaoSession from the constructor is kept so attached
 * offers receive it and cascading deletes can reach the timing, condition and reward DAOs. One
 * lazily built query, copied per thread, serves lookups by restaurant.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.dao.Property;

public class OfferDao extends AbstractDao {

    public static final String TABLENAME = "offers";
    /**
     * Built on the first getOffersForRestaurant call with a null placeholder for parameter 0, then
     * reused; creation happens under synchronized (this).
     */
    private Query<Offer> restaurantQuery;
    /**
     * Kept from the constructor so attachEntity can hand it to each loaded offer and
     * deleteWithRelations can fetch the child DAOs.
     */
    private DaoSession session;

    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    // Base DAO callbacks, delegating to the typed implementations below
    @Override
    public Object getKey(Object o) {
        return getKey((Offer) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return updateKeyAfterInsert((Offer) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        fillEntity(cursor, (Offer) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindValues(stmt, (Offer) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachEntity((Offer) o);
    }

    /**
     * Returns the string id read by readKey(Cursor, int), or null when that column is SQL NULL.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject j) {
        // Delegates to readKeyFromJson, which reads the "id" member.
        return readKeyFromJson(j);
    }

    @Override
    public void deleteWithChildrenCascade(Object o) {
        // Offers cascade to their listed timings, conditions and rewards through
        // deleteWithRelations.
        deleteWithRelations((Offer) o);
    }

    public Object d(Cursor cursor, int offset) {
        // Builds a new Offer from the row through readEntity(Cursor, int), whereas
        // readEntity(Cursor, Object, int) fills an existing one.
        return readEntity(cursor, offset);
    }
    
    /**
     * Binds the 13 columns in the order of OfferDao.Properties, with statement index = property
     * ordinal + 1. A null field leaves its slot unbound, because clearBindings has just reset it,
     * so the column is written as SQL NULL.
     */
    protected void bindValues(SQLiteStatement stmt, Offer entity) {
        // The key must exist before the row is written; for example a new offer with a null id
        // gets a fresh UUID string, which is then bound at index 1.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Runs after the id is set and before any getter is read, so whatever onBeforeSave changes
        // is what gets bound.
        entity.onBeforeSave();

        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long expiresOn = entity.getExpiresOn();
        if (expiresOn != null) {
            stmt.bindLong(2, expiresOn);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Boolean isByRestaurant = entity.getIsByRestaurant();
        if (isByRestaurant != null) {
            // Booleans are stored as integers, true as 1 and false as 0, which readEntity turns
            // back with getShort(...) != 0.
            stmt.bindLong(4, isByRestaurant ? 1L: 0L);
        }
 
        Boolean isExclusive = entity.getIsExclusive();
        if (isExclusive != null) {
            stmt.bindLong(5, isExclusive ? 1L: 0L);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(6, details);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(8, terms);
        }
 
        Integer redeemableCount = entity.getRedeemableCount();
        if (redeemableCount != null) {
            // The Integer widens to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(9, redeemableCount);
        }
 
        String promoCode = entity.getPromoCode();
        if (promoCode != null) {
            stmt.bindString(10, promoCode);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(11, restaurantId);
        }
 
        Boolean isApplicable = entity.getIsApplicable();
        if (isApplicable != null) {
            stmt.bindLong(12, isApplicable ? 1L: 0L);
        }
 
        String inapplicableMessage = entity.getInapplicableMessage();
        if (inapplicableMessage != null) {
            stmt.bindString(13, inapplicableMessage);
        }
    }
    
    /**
     * Builds JSON using each property's field jsonName as the key. Null fields are left out instead of
     * being written as JSON null. With addRelations set, the timing, condition and reward lists
     * are nested under fixed keys.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity e, boolean addRelations) {
        // A wrong entity type throws Error instead of returning a partial object.
        if(!(e instanceof Offer)) {
            throw new Error("OfferDao.toJSONObject() called with " + e.getClass());
        }
        
        Offer entity = (Offer) e;
        JSONObject j = new JSONObject();
        // onBeforeToJson(j) runs before any field is written and onAfterToJson(j) runs after all fields are
        // written. The order of these two calls is kept as it stands.
        entity.onBeforeToJson(j);
        // A JSONException from any put is caught below and printed, and the object built so far
        // still goes through onAfterToJson and is returned.
        try {
        String id = entity.getId();
        if (id != null) {
            j.put(OfferDao.Properties.idProperty.jsonName, id);
        }
 
        Long expiresOn = entity.getExpiresOn();
        if (expiresOn != null) {
            // Written as the stored long number; no date conversion happens here.
            j.put(OfferDao.Properties.expiresOnProperty.jsonName, expiresOn);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            j.put(OfferDao.Properties.titleProperty.jsonName, title);
        }
 
        Boolean isByRestaurant = entity.getIsByRestaurant();
        if (isByRestaurant != null) {
            // JSON gets true or false here, unlike the 1 or 0 stored in the database.
            j.put(OfferDao.Properties.isByRestaurantProperty.jsonName, isByRestaurant);
        }
 
        Boolean isExclusive = entity.getIsExclusive();
        if (isExclusive != null) {
            j.put(OfferDao.Properties.isExclusiveProperty.jsonName, isExclusive);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            j.put(OfferDao.Properties.detailsProperty.jsonName, details);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            j.put(OfferDao.Properties.descriptionProperty.jsonName, description);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            j.put(OfferDao.Properties.termsProperty.jsonName, terms);
        }
 
        Integer redeemableCount = entity.getRedeemableCount();
        if (redeemableCount != null) {
            j.put(OfferDao.Properties.redeemableCountProperty.jsonName, redeemableCount);
        }
 
        String promoCode = entity.getPromoCode();
        if (promoCode != null) {
            j.put(OfferDao.Properties.promoCodeProperty.jsonName, promoCode);
        }
 
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            j.put(OfferDao.Properties.restaurantIdProperty.jsonName, restaurantId);
        }
 
        Boolean isApplicable = entity.getIsApplicable();
        if (isApplicable != null) {
            j.put(OfferDao.Properties.isApplicableProperty.jsonName, isApplicable);
        }
 
        String inapplicableMessage = entity.getInapplicableMessage();
        if (inapplicableMessage != null) {
            j.put(OfferDao.Properties.inapplicableMessageProperty.jsonName, inapplicableMessage);
        }
       
        if(addRelations) {
            // A null relation list leaves its key out entirely, while an empty list writes an
            // empty array.
            List<OfferTiming> offerTiming = entity.getTimings();
            if(offerTiming != null) {
                JSONArray ary = new JSONArray();
                for(OfferTiming x : offerTiming) {
                    // OfferTiming.toJson throws DaoException if the timing is not attached to a
                    // DAO, and it serialises with addRelations set to true.
                    ary.put(x.toJson());
                }
                j.put("offer_timings", ary);
            }
            
            List<Condition> conditions = entity.getConditions();
            if(conditions != null) {
                JSONArray ary = new JSONArray();
                for(Condition x : conditions) {
                    ary.put(x.toJson());
                }
                j.put("conditions", ary);
            }
            
            List<Reward> rewards = entity.getRewards();
            if(rewards != null) {
                JSONArray ary = new JSONArray();
                for(Reward x : rewards) {
                    ary.put(x.toJsonObject());
                }
                j.put("rewards", ary);
            }
        }
        }catch(JSONException e1) {
            e1.printStackTrace();
        }
        
        entity.onAfterToJson(j);
        return j;
    }
    
    
    protected void attachEntity(Offer entity) {
        // Base registration runs first, then the offer receives the session through attach.
        super.attachEntity(entity);
        entity.attach(session);
    }

    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, so the id is at offset +
        // 0; if the offer columns start at 5 in a joined row, the id is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public Offer readEntity(Cursor cursor, int offset) {
        // The column order must match the Properties ordinals and the bindValues indexes shifted
        // by one: title is bound at index 3 and read at offset + 2.
        Offer entity = new Offer(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // expiresOn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isByRestaurant
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isExclusive
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // details
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // terms
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // redeemableCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // promoCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // restaurantId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isApplicable
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // inapplicableMessage
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, Offer entity, int offset) {
        // Every field is overwritten, with null for each NULL column, so no earlier value on the
        // entity survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpiresOn(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsByRestaurant(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsExclusive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDetails(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTerms(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedeemableCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPromoCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRestaurantId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsApplicable(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setInapplicableMessage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    public String readKeyFromJson(JSONObject j) {
        // optString gives an empty string rather than null when "id" is missing.
        return j.optString("id");
    }
    
    protected String updateKeyAfterInsert(Offer entity, long rowId) {
        // rowId is ignored because the key is the UUID string assigned in bindValues, not the
        // SQLite row id.
        return entity.getId();
    }
    
    public String getKey(Offer entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    /** Return a list of all offers for given restaurant. */
    public java.util.List<Offer> getOffersForRestaurant(String restaurantId) {
        // The query is built once under the lock. Each call then takes its own copy through forCurrentThread(),
        // so setting parameter 0 on that copy does not affect other threads.
        synchronized (this) {
            if (restaurantQuery == null) {
                QueryBuilder<Offer> queryBuilder = queryBuilder();
                // Null only fills parameter 0 at build time; every call replaces it with the real
                // restaurant id through setParameter.
                queryBuilder.where(OfferDao.Properties.restaurantIdProperty.eq((Object)null));
                restaurantQuery = queryBuilder.build();
            }
        }
        Query<Offer> query = restaurantQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        // A restaurant with no stored offers gives an empty list.
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * Deletes the offer first, then passes each non-null relation list to its own DAO. Each
     * child is deleted separately and only the listed ones are removed, so children that are no
     * longer listed stay stored.
     */
    public void deleteWithRelations(Offer entity) {
        delete(entity);
        
        // The relation lists are read after the offer row is deleted, so what the getters return
        // at this point decides which children are removed.
        List<OfferTiming> timings = entity.getTimings();
        if(timings != null) {
            OfferTimingDao ofd = session.getOfferTimingDao();
            for(OfferTiming time : timings) {
                // Timings use deleteEntity, a plain single-row delete, while conditions and
                // rewards go through their DAOs' cascade deletes.
                ofd.deleteEntity(time);
            }
        }
        List<Condition> conditions = entity.getConditions();
        if(conditions != null) {
            ConditionDao cd = session.getConditionDao();
            for(Condition cond : conditions) {
                cd.deleteWithChildrenCascade(cond);
            }
        }
        List<Reward> rewards = entity.getRewards();
        if(rewards != null) {
            RewardDao rd = session.getRewardDao();
            for(Reward reward : rewards) {
                rd.deleteWithChildrenCascade(reward);
            }
        }
        
    }

    /**
     * Fetch the offer with the given offerId 
     */
    public Offer findById(String offerId) {
        // Matches on the id column named by idProperty.columnName. If more than one row matches, the first
        // is returned, and null is returned when nothing matches.
        List<Offer> offers = queryRaw(OfferDao.Properties.idProperty.columnName + "=?", new String[]{offerId});
        if(offers != null && offers.size() > 0) {
            return offers.get(0);
        }
        return null;
    }

    /**
     * Ordinals 0 to 12 fix the bind index (ordinal + 1) in bindValues and the cursor position
     * (offset + ordinal) in readEntity and fillEntity; idProperty is the only one whose fourth
     * argument is true.
     */
    public static class Properties {
            public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
            public final static Property expiresOnProperty = new Property(1, Long.class, "expiresOn", false, "expires_on", "expires_on", true, true);
            public final static Property titleProperty = new Property(2, String.class, "title", false, "title", "title", true, true);
            public final static Property isByRestaurantProperty = new Property(3, Boolean.class, "isByRestaurant", false, "is_by_restaurant", "is_by_restaurant", true, true);
            public final static Property isExclusiveProperty = new Property(4, Boolean.class, "isExclusive", false, "is_exclusive", "is_exclusive", true, true);
            public final static Property detailsProperty = new Property(5, String.class, "details", false, "details", "details", true, true);
            public final static Property descriptionProperty = new Property(6, String.class, "description", false, "description", "description", true, true);
            public final static Property termsProperty = new Property(7, String.class, "terms", false, "terms", "terms", true, true);
            /**
             * The only property whose fifth and sixth arguments differ, so code reading jsonName
             * and code reading columnName must not assume they are the same here.
             */
            public final static Property redeemableCountProperty = new Property(8, Integer.class, "redeemableCount", false, "redeemable_count", "per_order_redeemable_count", true, true);
            public final static Property promoCodeProperty = new Property(9, String.class, "promoCode", false, "promo_code", "promo_code", true, true);
            public final static Property restaurantIdProperty = new Property(10, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
            public final static Property isApplicableProperty = new Property(11, Boolean.class, "isApplicable", false, "is_applicable", "is_applicable", true, true);
            public final static Property inapplicableMessageProperty = new Property(12, String.class, "inapplicableMessage", false, "inapplicable_message", "inapplicable_message", true, true);
    }
}
