/*
 * Maps OfferTiming entities to the offer_timings table and to JSON, following the same pattern as
 * OfferDao: untyped greenDAO callbacks cast and forward to typed methods that bind and read five
 * columns at positions fixed by OfferTimingDao$Properties. Keys are UUID strings assigned in
 * bindValues when missing, so updateKeyAfterInsert returns the entity's id rather than the row id.
 * The session from the constructor is kept and given to each attached timing, which needs it for
 * toJson and getOffer. A lazily built query, copied per thread, lists the timings of one offer.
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

import org.json.JSONException;
import org.json.JSONObject;

public class OfferTimingDao extends AbstractDao {

    public static final String TABLENAME = "offer_timings";
	private DaoSession session;
	/**
	 * Created on the first getTimingsForOffer call under synchronized (this), then reused through
	 * per-thread copies.
	 */
	private Query<OfferTiming> timingsByOfferQuery;

    public OfferTimingDao(DaoConfig config, DaoSession daoSession) {
    	super(config, daoSession);
    	this.session = daoSession;
    }

    // Base DAO callbacks, delegating to the typed implementations below
    @Override
    public Object getKey(Object o) {
        return getKey((OfferTiming) o);
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return updateKeyAfterInsert((OfferTiming) o, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        fillEntity(cursor, (OfferTiming) o, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindValues(stmt, (OfferTiming) o);
    }

    @Override
    protected void attachEntity(Object o) {
        attachEntity((OfferTiming) o);
    }

    public Object c(Cursor cursor, int offset) {
        // Returns the id column through readKey(Cursor, int), or null when that column is SQL
        // NULL.
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject j) {
        return readKeyFromJson(j);
    }

    @Override
    public void deleteWithChildrenCascade(Object o) {
        // For timings a cascade delete is a single-row delete; OfferDao.deleteWithRelations calls
        // deleteEntity directly instead.
        deleteEntity((OfferTiming) o);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    protected void bindValues(SQLiteStatement stmt, OfferTiming entity) {
        // A timing saved without an id gets a random UUID, which becomes its key and is what
        // updateKeyAfterInsert returns.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        // Called after the id is set and before any value is read, so what it changes is what gets
        // stored.
        entity.onBeforeSave();
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long start = entity.getStart();
        if (start != null) {
            // start and end are bound as raw longs; neither this method nor readEntity converts
            // them.
            stmt.bindLong(2, start);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(4, day);
        }
 
        String offerId = entity.getOfferId();
        if (offerId != null) {
            // offerId links the row to its offer and is the column getTimingsForOffer filters on.
            stmt.bindString(5, offerId);
        }
    }
    
    @Override
    public JSONObject toJSONObject(AbstractEntity e, boolean addRelations) {
        if(!(e instanceof OfferTiming)) {
            throw new Error("OfferTimingDao.toJSONObject() called with " + e.getClass());
        }
        
        // addRelations is not used, since a timing has no relation lists, so the output is the
        // same for either value.
        final OfferTiming entity = (OfferTiming) e;
        JSONObject j = new JSONObject();
        entity.onBeforeToJson(j);
        // On a JSONException the stack trace is printed and the partial object is still passed to
        // onAfterToJson and returned.
        try {
	        String id = entity.getId();
	        if (id != null) {
	            j.put(OfferTimingDao$Properties.idProperty.jsonName, id);
	        }
	 
	        Long start = entity.getStart();
	        if (start != null) {
	            j.put(OfferTimingDao$Properties.startProperty.jsonName, start);
	        }
	 
	        Long end = entity.getEnd();
	        if (end != null) {
	            j.put(OfferTimingDao$Properties.endProperty.jsonName, end);
	        }
	 
	        String day = entity.getDay();
	        if (day != null) {
	            j.put(OfferTimingDao$Properties.dayProperty.jsonName, day);
	        }
	 
	        String offerId = entity.getOfferId();
	        if (offerId != null) {
	            j.put(OfferTimingDao$Properties.offerIdProperty.jsonName, offerId);
	        }
        }
        catch(JSONException error) {
            error.printStackTrace();
        }
        
        entity.onAfterToJson(j);
        return j;
    }
    

    protected void attachEntity(OfferTiming entity) {
        super.attachEntity(entity);
        // The timing gets the session only after base registration, which is what lets toJson and
        // getOffer work on loaded timings.
        entity.attach(session);
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public OfferTiming readEntity(Cursor cursor, int offset) {
    	// Positions must match bindValues shifted by one: day is bound at index 4 and read at
    	// offset + 3.
    	OfferTiming entity = new OfferTiming( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // day
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // offerId
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, OfferTiming entity, int offset) {
        // Every field is overwritten, with null for each NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOfferId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    public String readKeyFromJson(JSONObject j) {
        // optString gives an empty string rather than null when "id" is missing.
        return j.optString("id");
    }
    
    protected String updateKeyAfterInsert(OfferTiming entity, long rowId) {
        // rowId is unused because the key is the string id set in bindValues.
        return entity.getId();
    }
    
    public String getKey(OfferTiming entity) {
        return entity != null ? entity.getId() : null;
    }
    
    /** Return a list of all offer-timings for given offer. */
    public java.util.List<OfferTiming> getTimingsForOffer(String offerId) {
        synchronized (this) {
            if (timingsByOfferQuery == null) {
                QueryBuilder<OfferTiming> queryBuilder = queryBuilder();
                // Null only fills parameter 0 at build time; setParameter below puts in the real
                // offer id.
                queryBuilder.where(OfferTimingDao$Properties.offerIdProperty.eq((Object)null));
                timingsByOfferQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter on it does not affect
        // other callers.
        Query<OfferTiming> query = timingsByOfferQuery.forCurrentThread();
        query.setParameter(0, offerId);
        // An offer with no stored timings gives an empty list.
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }


    /**
     * Timings have no child relations, so only the row itself is deleted.
     */
    public void deleteEntity(OfferTiming entity) {
        delete(entity);
    }

}
