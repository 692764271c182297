/*
 * Maps Condition entities to rows of the "conditions" table and to JSON objects through greenDAO's
 * AbstractDao. The Object-typed overrides cast and forward to typed methods: bindValues writes an
 * entity into a statement, createEntity and readEntity read it back from a cursor in the same
 * column order, and toJSONObject builds the JSON form. Keys are string ids, which bindValues fills
 * with a random UUID before the first insert. The DaoSession given to the constructor is attached
 * to each loaded entity and supplies the ConstraintDao used when a condition is deleted with its
 * constraints.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.offers.OfferEntity.OfferEntityName;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "conditions".
*/
public class ConditionDao extends AbstractDao {

    /**
     * Table name returned by getJsonTablename(); the other DAO code refers to this table through that method.
     */
    public static final String TABLENAME = "conditions";

    /**
     * Properties of entity Condition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets in createEntity and readEntity, and plus one the
         * bind indexes in bindValues, so a new column has to be added to all three in the same
         * position.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property quantity = new Property(1, Integer.class, "quantity", false, "quantity", "quantity", true, true);
        public final static Property entityName = new Property(2, OfferEntityName.class, "entityName", false, "entity_name", "table", true, true);
        public final static Property message = new Property(3, String.class, "message", false, "message", "message", true, true);
        public final static Property description = new Property(4, String.class, "description", false, "description", "description", true, true);
        public final static Property offerId = new Property(5, String.class, "offerId", false, "offer_id", "offer_id", true, true);
    };

    /**
     * Kept so that loaded entities can be attached to the same session, and so that related
     * constraints can be deleted through its ConstraintDao.
     */
    private DaoSession daoSession;

    /**
     * Starts null and is built once, on the first findByOfferId call, under the lock on this DAO.
     */
    private Query<Condition> offerIdQuery;

    /**
     * Keeps the same session the superclass receives, so attached entities and the ConstraintDao
     * used for cascading deletes come from one session.
     */
    public ConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public Object getKey(Object entity) {
        // Delegates to keyOf, so a null entity gives a null key; an entity of another class fails
        // the cast.
        return keyOf((Condition) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // The SQLite rowId is ignored; the key stays the string id that bindValues set before the
        // insert.
        return getKey((Condition) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Condition) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Condition) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Condition) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        // Reads the literal "id" member, while toJSONObject writes the id under
        // Properties.id.jsonName, so the two names must agree for a round trip.
        return readKeyFromJson(json);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // A cascading delete removes the condition row first and then each constraint in its
        // cached list.
        deleteWithConstraints((Condition) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    protected void bindValues(SQLiteStatement stmt, Condition entity) {
        // Assigning the id before anything is bound makes each inserted row carry a non-null key
        // and lets updateKeyAfterInsert return that same id.
        if(entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }

        entity.onBeforeSave();
        // A statement can be reused for several rows; clearing first makes each null field skipped
        // below bind as SQL NULL instead of a value left from the previous entity.
        stmt.clearBindings();
        
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // The quantity column is filled from getQuantity, and readEntity writes it back through
        // setQuantity.
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(2, quantity);
        }
 
        OfferEntityName entityName = entity.getEntityName();
        if (entityName != null) {
            // The enum is stored as its toString() text, the same text createEntity passes to
            // ConversionUtils.toEnum when reading the row.
            stmt.bindString(3, entityName.toString());
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(6, offerId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity,
            boolean includeRelated) {
        // Any entity that is not a Condition raises an Error rather than an Exception.
        if (!(abstractEntity instanceof Condition)) {
            throw new Error(
                    "ConditionDao.toJSONObject() called with "
                            + String.valueOf(abstractEntity.getClass()));
        }
        Condition entity = (Condition) abstractEntity;
        JSONObject obj = new JSONObject();
        // The before-hook gets the empty object and onAfterToJson gets the filled one, so either
        // hook can add or change members.
        entity.onBeforeToJson(obj);

        try {
            String id = entity.getId();
            if (id != null) {
                obj.put(Properties.id.jsonName, id);
            }

            Integer quantity = entity.getQuantity();
            if (quantity != null) {
                obj.put(Properties.quantity.jsonName, quantity);
            }
            OfferEntityName entityName = entity.getEntityName();
            if (entityName != null) {
                obj.put(Properties.entityName.jsonName, entityName.toString());
            }

            String message = entity.getMessage();
            if (message != null) {
                obj.put(Properties.message.jsonName, message);
            }

            String description = entity.getDescription();
            if (description != null) {
                obj.put(Properties.description.jsonName, description);
            }

            String offerId = entity.getOfferId();
            if (offerId != null) {
                obj.put(Properties.offerId.jsonName, offerId);
            }
            // Each constraint serialises itself through its own ConstraintDao, and
            // Constraint.toJson throws DaoException for a detached constraint, which is not caught
            // here. With includeRelated false or a null list, no "constraints" key is written.
            if (includeRelated) {
                List<Constraint> constraints = entity.getConstraints();
                if (constraints != null) {
                    JSONArray constraintsArray = new JSONArray();
                    for(Constraint constraint: constraints) {
                        JSONObject constraintJson = constraint.toJson();
                        constraintsArray.put(constraintJson);
                    }
                    obj.put("constraints", constraintsArray);
                }

            }
        } catch (JSONException e) {
            // The exception is only printed; onAfterToJson still runs and the members put before
            // the failure are returned.
            e.printStackTrace();
        }
        entity.onAfterToJson(obj);
        return obj;
    }
    
    protected void attachEntity(Condition entity) {
        super.attachEntity(entity);
        // After the base attach, the session is handed to the entity so its relation getters can
        // reach other DAOs.
        entity.attachDao(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public Condition createEntity(Cursor cursor, int offset) {
        // Columns are read in the order bindValues wrote them, and a NULL column gives a null
        // field, so a row with no quantity yields getQuantity() == null, not 0.
        Condition entity = new Condition( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // quantity
            cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(OfferEntityName.class, cursor.getString(offset + 2)), // entityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // offerId
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, Condition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Overwrites every field of the existing entity, setting to null those whose column is
        // NULL.
        entity.setEntityName(cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(OfferEntityName.class, cursor.getString(offset + 2)));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOfferId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }

    protected String getKey(Condition entity, long rowId) {
        return entity.getId();
    }    

    public String keyOf(Condition entity) {
        return entity != null ? entity.getId() : null;
    }    
    
    /**
     * The shared query holds a placeholder for parameter 0. Each call sets its own offerId on the
     * instance returned by forCurrentThread() before running it.
     */
    public List<Condition> findByOfferId(String offerId) {
        // Only the one-time build is locked; later calls go straight to forCurrentThread.
        synchronized (this) {
            if (offerIdQuery == null) {
                QueryBuilder<Condition> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced by the real offerId on every
                // call.
                queryBuilder.where(Properties.offerId.eq((Object) null));
                offerIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter here cannot change a
        // query another thread is running.
        Query<Condition> query = offerIdQuery.forCurrentThread();
        query.setParameter(0, offerId);
        return query.list();
    }

    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

	/**
	 * The condition is deleted before its constraints. The constraints are those on the entity,
	 * or, when none are cached, those loaded by this condition's id.
	 */
	public void deleteWithConstraints(Condition condition) {
		// With a null constraint list, only the condition row is deleted; each listed constraint
		// goes through ConstraintDao.deleteEntity, which removes only that row.
		this.delete(condition);
		List<Constraint> constraints = condition.getConstraints();
		if(constraints != null) {
			ConstraintDao constraintDao = daoSession.getConstraintDao();
			for(Constraint constraint: constraints) {
				constraintDao.deleteEntity(constraint);
			}
		}
	}

    
}
