/*
 * Maps Restaurant entities to rows of the SQLite table "restaurants", and to and from JSON
 * objects, on top of greenDAO's AbstractDao. Every column is described once in Properties. Its
 * ordinal fixes both the 1-based bind index in bindValues (ordinal + 1) and the cursor column in
 * both readEntity methods (offset + ordinal), so all three must change together. Saving assigns a
 * random UUID as the key when none is set, and that string, not the SQLite row id, stays the key
 * after insert. Deletion has two paths: a cascade through the entity's child getters via the child
 * DAOs, and id-based deletes through DatabaseManager's session that also remove a stored menu
 * file. JSON output skips null fields, while JSON input turns missing or null fields into null.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.ModelUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keyed by String: each row is identified by the text id in column _id, which bindValues fills
 * with a UUID when the entity has none.
 */
public class RestaurantDao extends AbstractDao<Restaurant, String> {
    /**
     * Session given at construction. attachEntity hands it to each attached entity, and
     * deleteWithChildrenCascade and deleteByKey reach other DAOs through it; the id-based delete
     * helpers use DatabaseManager.getSession() instead.
     */
    private DaoSession daoSession;

    /**
     * SQL table name; getJsonTablename returns the same string as the JSON table name.
     */
    public static final String TABLENAME = "restaurants";

    /**
     * Properties of entity Restaurant.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * column name and JSON key; only id is marked as the key. The ordinal must match the
         * argument position in readEntity's constructor call and the bind index minus one in
         * bindValues.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property versionProperty = new Property(2, Long.class, "version", false, "version", "version", true, true);
        public final static Property localityNameProperty = new Property(3, String.class, "localityName", false, "locality", "locality", true, true);
        public final static Property logoUrlProperty = new Property(4, String.class, "logoUrl", false, "logo_url", "logo_url", true, true);
        public final static Property closedLogoUrlProperty = new Property(5, String.class, "closedLogoUrl", false, "closed_logo_url", "closed_logo_url", true, true);
        public final static Property packagingChargesProperty = new Property(6, Float.class, "packagingCharges", false, "packaging_charges", "packaging_charges", true, true);
        public final static Property serviceTaxProperty = new Property(7, Float.class, "serviceTax", false, "service_tax", "service_tax", true, true);
        public final static Property vatProperty = new Property(8, Float.class, "vat", false, "vat", "vat", true, true);
        /**
         * List-typed fields, like phoneNo and cuisineNames, are stored in SQL as one string via
         * ConversionUtils.listToString and written to JSON as arrays.
         */
        public final static Property paymentModesProperty = new Property(9, List.class, "paymentModes", false, "payment_modes", "payment_modes", true, true);
        /**
         * Booleans such as this one are stored as 1 or 0 and read back as true for any nonzero
         * short.
         */
        public final static Property hasOffersProperty = new Property(10, Boolean.class, "hasOffers", false, "has_offers", "has_offers", true, true);
        /**
         * The enum is stored and sent as its toString() text and read back through
         * ConversionUtils.toEnum.
         */
        public final static Property statusProperty = new Property(11, Restaurant.ActiveStatus.class, "status", false, "status", "status", true, true);
        public final static Property costForTwoProperty = new Property(12, Float.class, "costForTwo", false, "cost_for_two", "cost_for_two", true, true);
        public final static Property daValidUntilProperty = new Property(13, Long.class, "daValidUntil", false, "da_valid_until", "da_valid_until", true, true);
        /**
         * Column and JSON names differ here: the column is is_currently_open while JSON uses
         * is_open. deliveryDuration likewise maps column delivery_duration to JSON key
         * delivery_time.
         */
        public final static Property isCurrentlyOpenProperty = new Property(14, Boolean.class, "isCurrentlyOpen", false, "is_currently_open", "is_open", true, true);
        public final static Property ratingProperty = new Property(15, Float.class, "rating", false, "rating", "rating", true, true);
        public final static Property onTimeStatProperty = new Property(16, Integer.class, "onTimeStat", false, "on_time_stat", "on_time_stat", true, true);
        public final static Property openingAtProperty = new Property(17, Long.class, "openingAt", false, "opening_at", "opening_at", true, true);
        public final static Property phoneNoProperty = new Property(18, List.class, "phoneNo", false, "phone_no", "phone_no", true, true);
        public final static Property hasRecommendationsProperty = new Property(19, Boolean.class, "hasRecommendations", false, "has_recommendations", "has_recommendations", true, true);
        public final static Property numberOfDaysForSchedulingOrderProperty = new Property(20, Integer.class, "numberOfDaysForSchedulingOrder", false, "number_of_days_for_scheduling_order", "number_of_days_for_scheduling_order", true, true);
        public final static Property deliveryOptionsEnabledProperty = new Property(21, Boolean.class, "deliveryOptionsEnabled", false, "delivery_options_enabled", "delivery_options_enabled", true, true);
        public final static Property cuisineNamesProperty = new Property(22, List.class, "cuisineNames", false, "cuisine_names", "cuisine_names", true, true);
        public final static Property minDeliveryAmountProperty = new Property(23, Float.class, "minDeliveryAmount", false, "min_delivery_amount", "min_delivery_amount", true, true);
        public final static Property deliveryDurationProperty = new Property(24, Integer.class, "deliveryDuration", false, "delivery_duration", "delivery_time", true, true);
        public final static Property deliveryChargesProperty = new Property(25, Float.class, "deliveryCharges", false, "delivery_charges", "delivery_charges", true, true);
    }


    /**
     * Keeps its own reference to the session as well as passing it to the superclass, since this
     * class reads daoSession directly.
     */
    public RestaurantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Properly binds value from attributes to statement at the right index */
    @Override
    protected void bindValues(SQLiteStatement stmt, Restaurant entity) {
        // An entity saved without an id gets a random UUID string here, before anything is bound.
        // The row therefore always gets a non-null key, and the entity object carries that key
        // afterwards, which updateKeyAfterInsert relies on.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Hook on the entity, run after the id exists and before any getter is read, so any value
        // it changes is what gets bound.
        entity.onBeforeSave();
        // Clearing first matters because the statement is reused. Each null field below is simply
        // not bound and must read as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();

        String attr_id = entity.getId();
        if (attr_id != null) {
            // Bind indexes are 1-based and equal the Property ordinal plus one, so id at ordinal 0
            // goes to index 1 and deliveryCharges at ordinal 25 to index 26.
            stmt.bindString(1, attr_id);
        }

        String attr_name = entity.getName();
        if (attr_name != null) {
            stmt.bindString(2, attr_name);
        }

        Long attr_version = entity.getVersion();
        if (attr_version != null) {
            stmt.bindLong(3, attr_version);
        }

        String attr_localityName = entity.getLocalityName();
        if (attr_localityName != null) {
            stmt.bindString(4, attr_localityName);
        }

        String attr_logoUrl = entity.getLogoUrl();
        if (attr_logoUrl != null) {
            stmt.bindString(5, attr_logoUrl);
        }

        String attr_closedLogoUrl = entity.getClosedLogoUrl();
        if (attr_closedLogoUrl != null) {
            stmt.bindString(6, attr_closedLogoUrl);
        }

        Float attr_packagingCharges = entity.getPackagingCharges();
        if (attr_packagingCharges != null) {
            // Float values are widened to double for binding; readEntity narrows them back with
            // getFloat.
            stmt.bindDouble(7, attr_packagingCharges);
        }

        Float attr_serviceTax = entity.getServiceTax();
        if (attr_serviceTax != null) {
            stmt.bindDouble(8, attr_serviceTax);
        }

        Float attr_vat = entity.getVat();
        if (attr_vat != null) {
            stmt.bindDouble(9, attr_vat);
        }

        List<String> attr_paymentModes = entity.getPaymentModes();
        if (attr_paymentModes != null) {
            // The list is flattened to one string; readEntity reverses it with
            // ConversionUtils.stringToList, so both conversions must agree on the format.
            stmt.bindString(10, ConversionUtils.listToString(attr_paymentModes));
        }

        Boolean attr_hasOffers = entity.getHasOffers();
        if (attr_hasOffers != null) {
            // true is stored as 1 and false as 0, matching the getShort(...) != 0 test in
            // readEntity.
            stmt.bindLong(11, attr_hasOffers ? 1L : 0L);
        }

        Restaurant.ActiveStatus attr_status = entity.getStatus();
        if (attr_status != null) {
            // Stored as the enum's toString() text, which readEntity passes to
            // ConversionUtils.toEnum with Restaurant.ActiveStatus.class.
            stmt.bindString(12, attr_status.toString());
        }

        Float attr_costForTwo = entity.getCostForTwo();
        if (attr_costForTwo != null) {
            stmt.bindDouble(13, attr_costForTwo);
        }

        Long attr_daValidUntil = entity.getDaValidUntil();
        if (attr_daValidUntil != null) {
            // Read back from the same column through setValidUntil in the in-place readEntity.
            stmt.bindLong(14, attr_daValidUntil);
        }

        Boolean attr_isCurrentlyOpen = entity.getIsCurrentlyOpen();
        if (attr_isCurrentlyOpen != null) {
            // Example: isCurrentlyOpen = false binds 0 at index 15, and readEntity gets getShort
            // == 0, so false. A null value binds nothing, leaves NULL, and reads back as null
            // rather than false.
            stmt.bindLong(15, attr_isCurrentlyOpen ? 1L : 0L);
        }

        Float attr_rating = entity.getRating();
        if (attr_rating != null) {
            stmt.bindDouble(16, attr_rating);
        }

        Integer attr_onTimeStat = entity.getOnTimeStat();
        if (attr_onTimeStat != null) {
            stmt.bindLong(17, attr_onTimeStat);
        }

        Long attr_openingAt = entity.getOpeningAt();
        if (attr_openingAt != null) {
            stmt.bindLong(18, attr_openingAt);
        }

        List<String> attr_phoneNo = entity.getPhoneNo();
        if (attr_phoneNo != null) {
            stmt.bindString(19, ConversionUtils.listToString(attr_phoneNo));
        }

        Boolean attr_hasRecommendations = entity.getHasRecommendations();
        if (attr_hasRecommendations != null) {
            stmt.bindLong(20, attr_hasRecommendations ? 1L : 0L);
        }

        Integer attr_numberOfDaysForSchedulingOrder = entity.getNumberOfDaysForSchedulingOrder();
        if (attr_numberOfDaysForSchedulingOrder != null) {
            stmt.bindLong(21, attr_numberOfDaysForSchedulingOrder);
        }

        Boolean attr_deliveryOptionsEnabled = entity.getDeliveryOptionsEnabled();
        if (attr_deliveryOptionsEnabled != null) {
            stmt.bindLong(22, attr_deliveryOptionsEnabled ? 1L : 0L);
        }

        List<String> attr_cuisineNames = entity.getCuisineNames();
        if (attr_cuisineNames != null) {
            stmt.bindString(23, ConversionUtils.listToString(attr_cuisineNames));
        }

        Float attr_minDeliveryAmount = entity.getMinDeliveryAmount();
        if (attr_minDeliveryAmount != null) {
            stmt.bindDouble(24, attr_minDeliveryAmount);
        }

        Integer attr_deliveryDuration = entity.getDeliveryDuration();
        if (attr_deliveryDuration != null) {
            stmt.bindLong(25, attr_deliveryDuration);
        }

        Float attr_deliveryCharges = entity.getDeliveryCharges();
        if (attr_deliveryCharges != null) {
            stmt.bindDouble(26, attr_deliveryCharges);
        }

    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

    /**
     * Null-safe: a null entity gives null instead of an exception. Otherwise it returns the id,
     * which may still be null before the first save assigns one.
     */
    @Override
    public String getKey(Restaurant entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text at offset + 0, the id column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Restaurant readEntity(Cursor cursor, int offset) {
        // Builds a new Restaurant through its 26-argument constructor; argument order must match
        // the Property ordinals, since each column is read at offset + ordinal. Every column is
        // NULL-checked first, so a NULL becomes a null field rather than 0, 0.0 or false.
        Restaurant entity = new Restaurant( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localityName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // closedLogoUrl
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // packagingCharges
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // serviceTax
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // vat
            cursor.isNull(offset + 9) ? null : ConversionUtils.stringToList(cursor.getString(offset + 9)), // paymentModes
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // hasOffers
            cursor.isNull(offset + 11) ? null : ConversionUtils.toEnum(Restaurant.ActiveStatus.class, cursor.getString(offset + 11)), // status
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // costForTwo
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // daValidUntil
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isCurrentlyOpen
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // rating
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // onTimeStat
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // openingAt
            cursor.isNull(offset + 18) ? null : ConversionUtils.stringToList(cursor.getString(offset + 18)), // phoneNo
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // hasRecommendations
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // numberOfDaysForSchedulingOrder
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // deliveryOptionsEnabled
            cursor.isNull(offset + 22) ? null : ConversionUtils.stringToList(cursor.getString(offset + 22)), // cuisineNames
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // minDeliveryAmount
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // deliveryDuration
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25) // deliveryCharges
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Restaurant entity, int offset) {
        // Fills an existing entity in place from the same columns and offsets as the constructor
        // path. Every setter is called, so a NULL column clears the field instead of leaving the
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLocalityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClosedLogoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackagingCharges(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setServiceTax(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setVat(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setPaymentModes(cursor.isNull(offset + 9) ? null : ConversionUtils.stringToList(cursor.getString(offset + 9)));
        entity.setHasOffers(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setStatus(cursor.isNull(offset + 11) ? null : ConversionUtils.toEnum(Restaurant.ActiveStatus.class, cursor.getString(offset + 11)));
        entity.setCostForTwo(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        // The daValidUntil column goes through setValidUntil, the same setter readEntityFromJson
        // uses for that field.
        entity.setValidUntil(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIsCurrentlyOpen(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setRating(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setOnTimeStat(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setOpeningAt(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setPhoneNo(cursor.isNull(offset + 18) ? null : ConversionUtils.stringToList(cursor.getString(offset + 18)));
        entity.setHasRecommendations(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setNumberOfDaysForSchedulingOrder(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeliveryOptionsEnabled(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        // cuisine_names is written through setCuisines, while bindValues and toJSONObject read the
        // field with getCuisineNames.
        entity.setCuisines(cursor.isNull(offset + 22) ? null : ConversionUtils.stringToList(cursor.getString(offset + 22)));
        entity.setMinDeliveryAmount(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setDeliveryDuration(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDeliveryCharges(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
     }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Restaurant entity, long rowId) {
        // The key is the string id already on the entity, assigned in bindValues when missing, so
        // the SQLite rowId is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Restaurant entity) {
        // After the base class attaches the entity, it also receives this DAO's session through
        // attachDao.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** Handles the restaurant itself, then hands each of its child entities to the child's DAO. */
    @Override
    public void deleteWithChildrenCascade(Restaurant entity) {
        // The restaurant row is deleted first. The child lists are then read through the entity's
        // getters, and only children they return are removed; a null list skips that kind of
        // child.
        delete(entity);

        Timing timing;
        List<Timing> timings=entity.getTimings();
        if(timings != null) {
            // Each child is passed to its own DAO's deleteWithChildrenCascade, in the order
            // timings, choices, menu categories, offers.
            TimingDao timingDao=daoSession.getTimingDao() ;
            for(Iterator iter =timings.iterator();iter.hasNext();){
                timing=(Timing)iter.next();
                timingDao.deleteWithChildrenCascade(timing);
            }
        }
        Choice choice;
        List<Choice> choices=entity.getChoices();
        if(choices != null) {
            ChoiceDao hostelDetailDao=daoSession.getChoiceDao() ;
            for(Iterator iter =choices.iterator();iter.hasNext();){
                choice=(Choice)iter.next();
                hostelDetailDao.deleteWithChildrenCascade(choice);
            }
        }
        MenuCategory category;
        List<MenuCategory> categories=entity.getMenuCategories();
        if(categories != null) {
            MenuCategoryDao disputeResolutionDao=daoSession.getMenuCategoryDao() ;
            for(Iterator iter =categories.iterator();iter.hasNext();){
                category=(MenuCategory)iter.next();
                disputeResolutionDao.deleteWithChildrenCascade(category);
            }
        }
        Offer offer;
        List<Offer> offers=entity.getOffers();
        if(offers != null) {
            OfferDao appLinksDao=daoSession.getOfferDao() ;
            for(Iterator iter =offers.iterator();iter.hasNext();){
                offer=(Offer)iter.next();
                appLinksDao.deleteWithChildrenCascade(offer);
            }
        }

    }

    /**
     * Deletes by id alone, without an entity: first delivery areas and the restaurant row, then
     * menu categories, choices, timings and the menu file. Unlike deleteWithChildrenCascade, it
     * deletes delivery areas and does not touch offers.
     */
    public void deleteRestaurant(String id, Context context) {
        // Rows go before related data, and nothing here wraps the two in a transaction. If
        // deleteRelatedData throws, the restaurant row is already gone.
        deleteRelatedRows(id);
        deleteRelatedData(id, context);
    }

    public void deleteRelatedData(String id, Context context) {
        // Passes the restaurant id to each child DAO through DatabaseManager.getSession(), not
        // through the daoSession field.
        DatabaseManager.getSession().getMenuCategoryDao().deleteByRestaurantId(id);
        DatabaseManager.getSession().getChoiceDao().deleteByRestaurantId(id);
        DatabaseManager.getSession().getTimingDao().deleteForRestaurant(id);
        // Removes the stored menu file for this id; the Context is used only for this step.
        ModelUtils.deleteMenuFile(id, context);
    }

    public void deleteRelatedRows(String id) {
        // Delivery areas are removed before the restaurant row itself.
        DatabaseManager.getSession().getDeliveryAreaDao().deleteByRestaurantId(id);
        // Goes through the session's RestaurantDao to the deleteByKey(String) below.
        DatabaseManager.getSession().getRestaurantDao().deleteByKey(id);
    }

    public void deleteByKey(String key) {
        // Builds a raw WHERE clause from the id column name, giving "_id=?" with the key as its
        // argument, so exactly the rows with that text id are targeted.
        daoSession.getRestaurantDao().deleteWhere(Properties.idProperty.columnName + "=?", key);
    }

    /**
     * Only Restaurant entities are accepted. Anything else is rejected with an Error, not an
     * Exception, so a catch (Exception) around the call does not stop it.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean deep) {
        if (!(entity instanceof Restaurant)) {
            throw new Error("RestaurantDao.toJSONObject() called with " + entity.getClass());
        }
        Restaurant r = (Restaurant) entity;
        JSONObject json = new JSONObject();
        // Callback runs on the empty object before any field is written. A value it puts under a
        // field's key is replaced if that field is non-null.
        r.onBeforeToJson(json);

        // Null fields are omitted rather than written as JSON null; readEntityFromJson treats a
        // missing key as null, so they still round-trip to null. Keys come from each Property's
        // jsonName, so isCurrentlyOpen is written as is_open and deliveryDuration as
        // delivery_time.
        try {
            String id = r.getId();
            if(id != null) {
                json.put(Properties.idProperty.jsonName, id);
            }

            String name = r.getName();
            if(name != null) {
                json.put(Properties.nameProperty.jsonName, name);
            }

            Long version = r.getVersion();
            if(version != null) {
                json.put(Properties.versionProperty.jsonName, version);
            }

            String localityName = r.getLocalityName();
            if(localityName != null) {
                json.put(Properties.localityNameProperty.jsonName, localityName);
            }

            String logoUrl = r.getLogoUrl();
            if(logoUrl != null) {
                json.put(Properties.logoUrlProperty.jsonName, logoUrl);
            }

            String closedLogoUrl = r.getClosedLogoUrl();
            if(closedLogoUrl != null) {
                json.put(Properties.closedLogoUrlProperty.jsonName, closedLogoUrl);
            }

            Float packagingCharges = r.getPackagingCharges();
            if(packagingCharges != null) {
                // Android's JSONObject.put rejects NaN or infinite numbers with JSONException.
                // Such a value in any Float field ends the try block, and later fields and the
                // deep children are not written.
                json.put(Properties.packagingChargesProperty.jsonName, packagingCharges);
            }

            Float serviceTax = r.getServiceTax();
            if(serviceTax != null) {
                json.put(Properties.serviceTaxProperty.jsonName, serviceTax);
            }

            Float vat = r.getVat();
            if(vat != null) {
                json.put(Properties.vatProperty.jsonName, vat);
            }

            List paymentModes = r.getPaymentModes();
            if(paymentModes != null) {
                // Lists are written as JSON arrays, not as the joined string stored in SQL.
                json.put(Properties.paymentModesProperty.jsonName, ConversionUtils.listToJSONArray(paymentModes));
            }

            Boolean hasOffers = r.getHasOffers();
            if(hasOffers != null) {
                json.put(Properties.hasOffersProperty.jsonName, hasOffers);
            }

            Restaurant.ActiveStatus status = r.getStatus();
            if(status != null) {
                // Status goes out as its toString() text, which readEntityFromJson feeds back
                // through ConversionUtils.toEnum.
                json.put(Properties.statusProperty.jsonName, status.toString());
            }

            Float costForTwo = r.getCostForTwo();
            if(costForTwo != null) {
                json.put(Properties.costForTwoProperty.jsonName, costForTwo);
            }

            Long daValidUntil = r.getDaValidUntil();
            if(daValidUntil != null) {
                json.put(Properties.daValidUntilProperty.jsonName, daValidUntil);
            }

            Boolean isCurrentlyOpen = r.getIsCurrentlyOpen();
            if(isCurrentlyOpen != null) {
                json.put(Properties.isCurrentlyOpenProperty.jsonName, isCurrentlyOpen);
            }

            Float rating = r.getRating();
            if(rating != null) {
                json.put(Properties.ratingProperty.jsonName, rating);
            }

            Integer onTimeStat = r.getOnTimeStat();
            if(onTimeStat != null) {
                json.put(Properties.onTimeStatProperty.jsonName, onTimeStat);
            }

            Long openingAt = r.getOpeningAt();
            if(openingAt != null) {
                json.put(Properties.openingAtProperty.jsonName, openingAt);
            }

            List phoneNo = r.getPhoneNo();
            if(phoneNo != null) {
                json.put(Properties.phoneNoProperty.jsonName, ConversionUtils.listToJSONArray(phoneNo));
            }

            Boolean hasRecommendations = r.getHasRecommendations();
            if(hasRecommendations != null) {
                json.put(Properties.hasRecommendationsProperty.jsonName, hasRecommendations);
            }

            Integer numberOfDaysForSchedulingOrder = r.getNumberOfDaysForSchedulingOrder();
            if(numberOfDaysForSchedulingOrder != null) {
                json.put(Properties.numberOfDaysForSchedulingOrderProperty.jsonName, numberOfDaysForSchedulingOrder);
            }

            Boolean deliveryOptionsEnabled = r.getDeliveryOptionsEnabled();
            if(deliveryOptionsEnabled != null) {
                json.put(Properties.deliveryOptionsEnabledProperty.jsonName, deliveryOptionsEnabled);
            }

            List cuisineNames = r.getCuisineNames();
            if(cuisineNames != null) {
                json.put(Properties.cuisineNamesProperty.jsonName, ConversionUtils.listToJSONArray(cuisineNames));
            }

            Float minDeliveryAmount = r.getMinDeliveryAmount();
            if(minDeliveryAmount != null) {
                json.put(Properties.minDeliveryAmountProperty.jsonName, minDeliveryAmount);
            }

            Integer deliveryDuration = r.getDeliveryDuration();
            if(deliveryDuration != null) {
                json.put(Properties.deliveryDurationProperty.jsonName, deliveryDuration);
            }

            Float deliveryCharges = r.getDeliveryCharges();
            if(deliveryCharges != null) {
                json.put(Properties.deliveryChargesProperty.jsonName, deliveryCharges);
            }

            // With deep set, each non-null child list is added as an array under a fixed key; a
            // null list omits the key, and an empty list gives []. Without deep, no child lists
            // are read at all.
            if(deep) {
                // One to Many : Restaurant Timings [Timing]
                List<Timing> timingsOfRestaurant = r.getTimings();
                if (timingsOfRestaurant != null) {
                    JSONArray timingsOfRestaurantJson = new JSONArray();
                    for (Timing timingOfRestaurant : timingsOfRestaurant) {
                        // The deep flag is not passed on: each timing serialises through its own
                        // no-argument toJsonObject, as offers do, while choices and menu
                        // categories use toJson.
                        timingsOfRestaurantJson.put(timingOfRestaurant.toJsonObject());
                    }
                    json.put("timings", timingsOfRestaurantJson);
                }

                // One to Many : Restaurants Choices [Choice]
                List<Choice> choicesOfRestaurant = r.getChoices();
                if (choicesOfRestaurant != null) {
                    JSONArray choicesOfRestaurantJson = new JSONArray();
                    for (Choice choiceOfRestaurant : choicesOfRestaurant) {
                        choicesOfRestaurantJson.put(choiceOfRestaurant.toJson());
                    }
                    json.put("choices", choicesOfRestaurantJson);
                }

                // One to Many : Restaurant MenuCategories [MenuCategory]
                List<MenuCategory> menuCategoriesOfRestaurant = r.getMenuCategories();
                if (menuCategoriesOfRestaurant != null) {
                    JSONArray menuCategoriesOfRestaurantJson = new JSONArray();
                    for (MenuCategory menuCategoryOfRestaurant : menuCategoriesOfRestaurant) {
                        menuCategoriesOfRestaurantJson.put(menuCategoryOfRestaurant.toJson());
                    }
                    json.put("menu_categories", menuCategoriesOfRestaurantJson);
                }

                // One to Many : Restaurant Offers [Offer]
                List<Offer> offersOfRestaurant = r.getOffers();
                if (offersOfRestaurant != null) {
                    JSONArray offersOfRestaurantJson = new JSONArray();
                    for (Offer offerOfRestaurant : offersOfRestaurant) {
                        offersOfRestaurantJson.put(offerOfRestaurant.toJsonObject());
                    }
                    json.put("offers", offersOfRestaurantJson);
                }

            }

        } catch (JSONException ex) {
            // A JSONException is only printed. The object keeps the fields put before the failure
            // and is still returned.
            ex.printStackTrace();
        }

        //  Callback.
        r.onAfterToJson(json);
        // The onAfterToJson hook above runs on both a complete and a cut-short object.
        return json;
    }

    /**
     * Builds a new Restaurant from JSON without touching the database or generating an id, so a
     * missing id stays null until bindValues assigns one on save. Example:
     * {"id":"r1","rating":"4.5","is_open":true} gives id r1, rating 4.5f and isCurrentlyOpen true,
     * with every other field null.
     */
    public Restaurant readEntityFromJson(JSONObject json) {
        Restaurant r = new Restaurant();

        try {
            String key;
            key = Properties.idProperty.jsonName;
            // getString turns a JSON null into the text "null", so this test treats an absent key,
            // a JSON null and the string "null" alike. In each case the else branch sets the field
            // to null explicitly.
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setId(json.getString(key));
            } else {
                // The explicit null clears any value the no-argument constructor may have set.
                r.setId((String) null);
            }

            key = Properties.nameProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setName(json.getString(key));
            } else {
                r.setName((String) null);
            }

            key = Properties.versionProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // Numeric getters also accept numeric strings, so "version":"7" sets 7L. Text such
                // as "abc" throws JSONException, which skips every remaining field.
                r.setVersion(json.getLong(key));
            } else {
                r.setVersion((Long) null);
            }

            key = Properties.localityNameProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setLocalityName(json.getString(key));
            } else {
                r.setLocalityName((String) null);
            }

            key = Properties.logoUrlProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setLogoUrl(json.getString(key));
            } else {
                r.setLogoUrl((String) null);
            }

            key = Properties.closedLogoUrlProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setClosedLogoUrl(json.getString(key));
            } else {
                r.setClosedLogoUrl((String) null);
            }

            key = Properties.packagingChargesProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // Read as double and narrowed to float: "packaging_charges": 12.5 sets 12.5f.
                r.setPackagingCharges((float) json.getDouble(key));
            } else {
                r.setPackagingCharges((Float) null);
            }

            key = Properties.serviceTaxProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setServiceTax((float) json.getDouble(key));
            } else {
                r.setServiceTax((Float) null);
            }

            key = Properties.vatProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setVat((float) json.getDouble(key));
            } else {
                r.setVat((Float) null);
            }

            key = Properties.paymentModesProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // For an array, getString returns the array's text, never "null", so this branch
                // runs. A value that is not an array makes getJSONArray throw, which ends parsing.
                r.setPaymentModes(ConversionUtils.jsonArrayToList(json.getJSONArray(key)));
            } else {
                r.setPaymentModes((List<String>) null);
            }

            key = Properties.hasOffersProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // getBoolean also accepts the strings "true" and "false" in any letter case; other
                // text throws and ends parsing.
                r.setHasOffers(json.getBoolean(key));
            } else {
                r.setHasOffers((Boolean) null);
            }

            key = Properties.statusProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // Turned into the enum by ConversionUtils.toEnum, the same conversion the database
                // path uses.
                r.setStatus(ConversionUtils.toEnum(Restaurant.ActiveStatus.class, json.getString(key)));
            } else {
                r.setStatus((Restaurant.ActiveStatus) null);
            }

            key = Properties.costForTwoProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setCostForTwo((float) json.getDouble(key));
            } else {
                r.setCostForTwo((Float) null);
            }

            key = Properties.daValidUntilProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // daValidUntil is set through setValidUntil, matching the in-place readEntity.
                r.setValidUntil(json.getLong(key));
            } else {
                r.setValidUntil((Long) null);
            }

            key = Properties.isCurrentlyOpenProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // Read from the JSON key is_open, not from the column name is_currently_open.
                r.setIsCurrentlyOpen(json.getBoolean(key));
            } else {
                r.setIsCurrentlyOpen((Boolean) null);
            }

            key = Properties.ratingProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setRating((float) json.getDouble(key));
            } else {
                r.setRating((Float) null);
            }

            key = Properties.onTimeStatProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setOnTimeStat(json.getInt(key));
            } else {
                r.setOnTimeStat((Integer) null);
            }

            key = Properties.openingAtProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setOpeningAt(json.getLong(key));
            } else {
                r.setOpeningAt((Long) null);
            }

            key = Properties.phoneNoProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setPhoneNo(ConversionUtils.jsonArrayToList(json.getJSONArray(key)));
            } else {
                r.setPhoneNo((List<String>) null);
            }

            key = Properties.hasRecommendationsProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setHasRecommendations(json.getBoolean(key));
            } else {
                r.setHasRecommendations((Boolean) null);
            }

            key = Properties.numberOfDaysForSchedulingOrderProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setNumberOfDaysForSchedulingOrder(json.getInt(key));
            } else {
                r.setNumberOfDaysForSchedulingOrder((Integer) null);
            }

            key = Properties.deliveryOptionsEnabledProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setDeliveryOptionsEnabled(json.getBoolean(key));
            } else {
                r.setDeliveryOptionsEnabled((Boolean) null);
            }

            key = Properties.cuisineNamesProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // cuisineNames arrives through setCuisines, the same setter the in-place
                // readEntity uses.
                r.setCuisines(ConversionUtils.jsonArrayToList(json.getJSONArray(key)));
            } else {
                r.setCuisines((List<String>) null);
            }

            key = Properties.minDeliveryAmountProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setMinDeliveryAmount((float) json.getDouble(key));
            } else {
                r.setMinDeliveryAmount((Float) null);
            }

            key = Properties.deliveryDurationProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                // Read from delivery_time, the JSON name of deliveryDuration.
                r.setDeliveryDuration(json.getInt(key));
            } else {
                r.setDeliveryDuration((Integer) null);
            }

            key = Properties.deliveryChargesProperty.jsonName;
            if (json.has(key) && !json.getString(key).equals("null")) {
                r.setDeliveryCharges((float) json.getDouble(key));
            } else {
                r.setDeliveryCharges((Float) null);
            }

        } catch (JSONException ex) {
            // Parsing stops at the first JSONException. Fields after it keep whatever the
            // no-argument constructor gave them, and the partly filled entity is still returned.
            ex.printStackTrace();
        }

        //  Callback.
        r.onAfterFromJson(json);
        // The entity is returned detached; nothing here inserts it or attaches it to a session.
        return r;
    }

    /**
     * Reads only the key, straight from the "id" field, without building an entity. optString
     * returns a fallback string instead of throwing when the key is absent, and unlike
     * readEntityFromJson there is no test for the text "null".
     */
    @Override
    public String readKey(JSONObject json) {

        // The literal "id" equals idProperty's jsonName, so both JSON paths read the same key.
        String key = json.optString("id");
        return key;
    }
}
