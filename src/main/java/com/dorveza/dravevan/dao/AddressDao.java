/*
 * Maps Address entities to the "addresses" table for greenDAO. bindValues writes the nine columns
 * by position, the readEntity methods read them back at the same offsets, and toJSONObject turns
 * an entity into JSON. Rows are keyed by a random UUID string assigned on the first bind, while
 * the numeric addressId sits in the address_id column. findIdFromJson and insertOrReplace match
 * the JSON "id" against that column, so a known address keeps its local key. The untyped overrides
 * cast to Address and forward to the typed methods, and insertAndAttach ties entities to the
 * session kept by the constructor.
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

/**
 * DAO for table "addresses".
 */
public class AddressDao extends AbstractDao {

    private DaoSession daoSession;

    public static final String TABLENAME = "addresses";

    /**
     * This SQL fragment has no surrounding parentheses, so when it is joined with AND to another
     * condition it must be wrapped, or the AND binds only to its second test.
     */
    public final static String LOCALITY_ID_NULL_OR_ZERO = AddressDao$Properties.LOCALITY_ID.columnName + " IS NULL OR " + AddressDao$Properties.LOCALITY_ID.columnName + "=0";
    /**
     * Selects rows whose addressId was set, since bindValues binds address_id only when it is
     * non-null.
     */
    public final static String ADDRESS_ID_NOT_NULL = AddressDao$Properties.ADDRESS_ID.columnName + " IS NOT NULL";

    // Untyped overrides of the base DAO, forwarding to the typed methods below.
    @Override
    public Object getKey(Object entity) {
        return getKey((Address) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return getKeyFromEntity((Address) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Address) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Address) entity);
    }

    @Override
    public void attachEntity(Object entity) {
        // Goes to insertAndAttach, which calls the base attachEntity and then points the entity at
        // this session's AddressDao, so that its updateInDao and related calls work.
        insertAndAttach((Address) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    /**
     * The key comes from a database lookup on address_id, not from the JSON itself; see
     * findIdFromJson.
     */
    @Override
    public Object readKey(JSONObject jAddress) {
        return findIdFromJson(jAddress);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // Removes only the address row, through delete.
        deleteInternal((Address) entity);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * The session is kept so that insertAndAttach can attach entities to it.
     */
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Bind positions 1 to 9 match the Property ordinals plus one and the cursor offsets 0 to 8
     * used by readEntity, so changing one means changing all three.
     */
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        //Check if id is null then assign the id with a uuid
        if (entity.getId() == null) entity.setId(UUID.randomUUID().toString());

        // The UUID is set on the entity itself before onBeforeSave runs, so the caller's object
        // keeps the generated key after the write.
        entity.onBeforeSave();

        // Clearing drops values left from an earlier use of the statement, and a null field then
        // stays unbound, which SQLite treats as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Integer addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }

        String addressDetails = entity.getAddressDetails();
        if (addressDetails != null) {
            stmt.bindString(3, addressDetails);
        }

        String landmark = entity.getLandmark();
        if (landmark != null) {
            stmt.bindString(4, landmark);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }

        String formattedLocalityAddress = entity.getLocalityName();
        if (formattedLocalityAddress != null) {
            stmt.bindString(7, formattedLocalityAddress);
        }

        String localityId = entity.getLocalityId();
        if (localityId != null) {
            stmt.bindString(8, localityId);
        }
        // lastUsedTimestamp is a primitive int, so it is always bound, as 0 when never set.
        stmt.bindLong(9, entity.getLastUsedTimestamp());
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new Address. Each boxed field is checked with isNull first, so an SQL NULL becomes
     * Java null.
     */
    public Address readEntity(Cursor cursor, int offset) {
        Address obj = new Address( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // addressId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addressDetails
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // landmark
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // longitude
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formattedLocalityAddress
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localityId
                cursor.getInt(offset + 8) // lastUsedTimestamp
        );
        return obj;
    }

    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAddressDetails(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLandmark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLocalityName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalityId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastUsedTimestamp(cursor.getInt(offset + 8));
    }

    /**
     * The key is the UUID string already on the entity, so the SQLite rowId is ignored.
     */
    protected String getKeyFromEntity(Address entity, long rowId) {
        return entity.getId();
    }

    public String getKey(Address entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }


    public void insertInternal(Address address) {
        insert(address);
    }

    public void deleteInternal(Address address) {
        delete(address);
    }

    /**
     * Holds a lock on the entity and deletes its row first, then inserts the row again.
     */
    public void upsert(Address address) {
        // Either way the row ends with the entity's current values, whether or not it existed
        // before. The lock only excludes other code that synchronizes on the same Address
        // instance.
        synchronized (address) {
            deleteInternal(address);
            insertInternal(address);
        }
    }

    /**
     * optString gives "" when "id" is absent. Example: {"id": 42} becomes "42" and is queried as
     * address_id=?; the UUID of the first matching row is returned, or null when nothing matches.
     */
    public String findIdFromJson(JSONObject jAddress) {
        String addressIdString = jAddress.optString("id");
        List<Address> addressList = queryRaw(AddressDao$Properties.ADDRESS_ID.columnName + "=?", new String[]{addressIdString});
        if (addressList != null && addressList.size() > 0) {
            return addressList.get(0).getId();
        }
        return null;
    }

    /**
     * Writes the row's key into the incoming JSON before calling the base insertOrReplace. An
     * address already stored under the same address_id reuses its UUID, while an unknown one gets
     * a new UUID. The caller's JSONObject is modified in place, and on a JSONException the base
     * method is never reached.
     */
    @Override
    public void insertOrReplace(JSONObject jAddress) {
        String addressIdString = jAddress.optString("id");
        try {
            List<Address> addressList = queryRaw(AddressDao$Properties.ADDRESS_ID.columnName + "=?", new String[]{addressIdString});
            if (addressList != null && addressList.size() > 0) {
                Address addressFromDB = addressList.get(0);
                jAddress.put(AddressDao$Properties.ID.jsonName, addressFromDB.getId());
            }else {
                String id = UUID.randomUUID().toString();

                jAddress.put(AddressDao$Properties.ID.jsonName, id);
            }
            super.insertOrReplace(jAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void insertAndAttach(Address address) {
        super.attachEntity(address);
        address.attachToSession(daoSession);

    }

    /**
     * Throws Error, not an exception, for any entity that is not an Address; the subs flag is not
     * read.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean subs) {
        if (!(entity instanceof Address)) {
            throw new Error("AddressDao.toJSONObject() called with " + entity.getClass());
        }
        Address address = (Address) entity;
        JSONObject jAddress = new JSONObject();
        // Base fields first, then columns, then onAfterToJson adds the reference fields; a later
        // put overwrites an earlier one with the same key.
        address.onBeforeToJson(jAddress);
        try {
            Integer addressId = address.getAddressId();
            if (addressId != null) {
                jAddress.put(AddressDao$Properties.ADDRESS_ID.jsonName, addressId);
            }

            String addressDetails = address.getAddressDetails();
            if (addressDetails != null) {
                jAddress.put(AddressDao$Properties.ADDRESS_DETAILS.jsonName, addressDetails);
            }

            String landmark = address.getLandmark();
            if (landmark != null) {
                jAddress.put(AddressDao$Properties.LANDMARK.jsonName, landmark);
            }

            Double latitude = address.getLatitude();
            if (latitude != null) {
                jAddress.put(AddressDao$Properties.LATITUDE.jsonName, latitude);
            }

            Double longitude = address.getLongitude();
            if (longitude != null) {
                jAddress.put(AddressDao$Properties.LONGITUDE.jsonName, longitude);
            }

            String formattedLocalityAddress = address.getLocalityName();
            if (formattedLocalityAddress != null) {
                jAddress.put(AddressDao$Properties.LOCALITY_NAME.jsonName, formattedLocalityAddress);
            }

            String localityId = address.getLocalityId();
            if (localityId != null) {
                jAddress.put(AddressDao$Properties.LOCALITY_ID.jsonName, localityId);
            }

            // Always written because the field is a primitive int, while the other columns are
            // skipped when null.
            jAddress.put(AddressDao$Properties.LAST_USED_TIMESTAMP.jsonName, address.getLastUsedTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        address.onAfterToJson(jAddress);

        return jAddress;
    }

}
