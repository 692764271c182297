/*
 * Maps Constraint entities to rows of the "constraints" table and to JSON over greenDAO's
 * AbstractDao, with the Object-typed overrides casting and forwarding to typed methods. bindValues
 * writes fields at the positions from which createEntity and readEntity read them back. Enums are
 * stored as their text, and both string lists go through ConversionUtils: into one string column
 * for SQLite, and into a JSONArray for JSON. findByConditionId and findByRewardId each build their
 * query once and reuse it. Deleting a constraint, also in a cascade, removes only its own row.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.dao.Constraint.Flag;
import com.dorveza.dravevan.offers.ComparisonType;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "constraints".
*/
public class ConstraintDao extends AbstractDao {

    /**
     * Table name returned by getJsonTablename().
     */
    public static final String TABLENAME = "constraints";

    /**
     * Properties of entity Constraint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets below, and plus one the bind indexes; each List
         * property is kept in a single text column.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property propertyType = new Property(1, PropertyType.class, "propertyType", false, "property_type", "property", true, true);
        public final static Property comparisonType = new Property(2, ComparisonType.class, "comparisonType", false, "comparison_type", "property_comparator", true, true);
        public final static Property flag = new Property(3, Flag.class, "flag", false, "flag", "property_array_comparator", true, true);
        public final static Property conditionRefIds = new Property(4, List.class, "conditionRefIds", false, "condition_ref_ids", "condition_reference_ids", true, true);
        public final static Property valuesList = new Property(5, List.class, "valuesList", false, "values_list", "property_values", true, true);
        public final static Property conditionId = new Property(6, String.class, "conditionId", false, "condition_id", "condition_id", true, true);
        public final static Property rewardId = new Property(7, String.class, "rewardId", false, "reward_id", "reward_id", true, true);
    };

    /**
     * Handed to every loaded Constraint by attachEntity; Constraint.toJson and its relation
     * getters depend on it.
     */
    private DaoSession daoSession;

    /**
     * Both start null and are built on the first call of their finder, under the lock on this DAO.
     */
    private Query<Constraint> conditionIdQuery;
    private Query<Constraint> rewardIdQuery;

    public ConstraintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public Object getKey(Object entity) {
        // keyOf returns null for a null entity instead of throwing.
        return keyOf((Constraint) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // The key is the string id set in bindValues; the SQLite rowId plays no part.
        return getKey((Constraint) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Constraint) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Constraint) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Constraint) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object readKey(JSONObject json) {
        return readKeyFromJson(json);
    }

    @Override
    public void deleteWithChildrenCascade(Object entity) {
        // The cascade stops at this row: the constraint has no children that are deleted with it.
        deleteEntity((Constraint) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    protected void bindValues(SQLiteStatement stmt, Constraint entity) {
        // A missing id becomes a random UUID, written to the entity itself so the caller holds the
        // same key that gets stored.
        if(entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.onBeforeSave();

        // Clearing drops bindings left from an earlier row, so every field skipped below as null
        // is written as NULL.
        stmt.clearBindings();
        
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        PropertyType propertyType = entity.getPropertyType();
        if (propertyType != null) {
            stmt.bindString(2, propertyType.toString());
        }
 
        ComparisonType comparisonType = entity.getComparisonType();
        if (comparisonType != null) {
            stmt.bindString(3, comparisonType.toString());
        }
 
        Flag flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag.toString());
        }
 
        List<String> conditionRefIds = entity.getConditionRefIds();
        if (conditionRefIds != null) {
            // The list becomes one string for the text column, which createEntity turns back with
            // stringToList; a null list is stored as NULL and is read back as null.
            stmt.bindString(5, ConversionUtils.listToString(conditionRefIds));
        }
 
        List<String> valuesList = entity.getValuesList();
        if (valuesList != null) {
            stmt.bindString(6, ConversionUtils.listToString(valuesList));
        }
 
        String conditionId = entity.getConditionId();
        if (conditionId != null) {
            stmt.bindString(7, conditionId);
        }
 
        String rewardId = entity.getRewardId();
        if (rewardId != null) {
            stmt.bindString(8, rewardId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity abstractEntity,
            boolean includeRelated) {
        // Any entity that is not a Constraint raises an Error rather than an Exception.
        if (!(abstractEntity instanceof Constraint)) {
            throw new Error("ConstraintDao.toJSONObject() called with "
                    + String.valueOf(abstractEntity.getClass()));
        }
        Constraint entity = (Constraint) abstractEntity;
        JSONObject obj = new JSONObject();
        // The before-hook sees the empty object and the after-hook the filled one, so both can add
        // or change members.
        entity.onBeforeToJson(obj);

        try {

            String id = entity.getId();
            if (id != null) {
                obj.put(Properties.id.jsonName, id);
            }

            PropertyType propertyType = entity.getPropertyType();
            if (propertyType != null) {
                obj.put(Properties.propertyType.jsonName, propertyType.toString());
            }
            ComparisonType comparisonType = entity.getComparisonType();
            if (comparisonType != null) {
                obj.put(Properties.comparisonType.jsonName,
                        comparisonType.toString());
            }

            Flag flag = entity.getFlag();
            if (flag != null) {
                obj.put(Properties.flag.jsonName, flag.toString());
            }

            List<String> conditionRefIds = entity.getConditionRefIds();
            if (conditionRefIds != null) {
                // In JSON each list becomes a JSONArray instead of the single string used in the
                // database column.
                obj.put(Properties.conditionRefIds.jsonName,
                        ConversionUtils.listToJSONArray(conditionRefIds));
            }

            List<String> valuesList = entity.getValuesList();
            if (valuesList != null) {
                obj.put(Properties.valuesList.jsonName,
                        ConversionUtils.listToJSONArray(valuesList));
            }

            String conditionId = entity.getConditionId();
            if (conditionId != null) {
                obj.put(Properties.conditionId.jsonName, conditionId);
            }

            String rewardId = entity.getRewardId();
            if (rewardId != null) {
                obj.put(Properties.rewardId.jsonName, rewardId);
            }

        } catch (JSONException e) {
            // The exception is only printed; onAfterToJson still runs and the partly filled object
            // is returned.
            e.printStackTrace();
        }
        entity.onAfterToJson(obj);
        return obj;
    }
    
    protected void attachEntity(Constraint entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base attach, so toJson and getCondition work on
        // loaded constraints.
        entity.attachDao(daoSession);
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public Constraint createEntity(Cursor cursor, int offset) {
        // Columns are read in bind order and a NULL column gives a null field, so a constraint
        // whose values_list is NULL has a null valuesList, which makes Constraint.matches return
        // false.
        Constraint entity = new Constraint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : ConversionUtils.toEnum(PropertyType.class, cursor.getString(offset + 1)), // propertyType
            cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(ComparisonType.class, cursor.getString(offset + 2)), // comparisonType
            cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(Flag.class, cursor.getString(offset + 3)), // flag
            cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)), // conditionRefIds
            cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)), // valuesList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // conditionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // rewardId
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, Constraint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPropertyType(cursor.isNull(offset + 1) ? null : ConversionUtils.toEnum(PropertyType.class, cursor.getString(offset + 1)));
        entity.setComparisonType(cursor.isNull(offset + 2) ? null : ConversionUtils.toEnum(ComparisonType.class, cursor.getString(offset + 2)));
        entity.setFlag(cursor.isNull(offset + 3) ? null : ConversionUtils.toEnum(Flag.class, cursor.getString(offset + 3)));
        // The lists are rebuilt from their stored strings and replace whatever lists the entity
        // held.
        entity.setConditionRefIds(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)));
        entity.setValuesList(cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)));
        entity.setConditionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRewardId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    
    public String readKeyFromJson(JSONObject json) {
        // Reads the literal "id" member; toJSONObject writes the id under Properties.id.jsonName,
        // so the names must agree.
        return json.optString("id");
    }

    protected String getKey(Constraint entity, long rowId) {
        return entity.getId();
    }    

    public String keyOf(Constraint entity) {
        return entity != null ? entity.getId() : null;
    }    
    
    /**
     * Parameter 0 is the placeholder set at build time. Each call sets its own conditionId on the
     * instance returned by forCurrentThread().
     */
    public List<Constraint> findByConditionId(String conditionId) {
        // The one-time build is locked; later calls only reuse the built query.
        synchronized (this) {
            if (conditionIdQuery == null) {
                QueryBuilder<Constraint> queryBuilder = queryBuilder();
                // The null stands for parameter 0, which each call replaces with its conditionId.
                queryBuilder.where(Properties.conditionId.eq((Object) null));
                conditionIdQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so concurrent callers cannot overwrite each other's
        // parameter.
        Query<Constraint> query = conditionIdQuery.forCurrentThread();
        query.setParameter(0, conditionId);
        return query.list();
    }
    /**
     * Same pattern as findByConditionId, with its own lazily built query, matching on the
     * reward_id column.
     */
    public List<Constraint> findByRewardId(String rewardId) {
        synchronized (this) {
            if (rewardIdQuery == null) {
                QueryBuilder<Constraint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.rewardId.eq((Object) null));
                rewardIdQuery = queryBuilder.build();
            }
        }
        Query<Constraint> query = rewardIdQuery.forCurrentThread();
        query.setParameter(0, rewardId);
        return query.list();
    }
    
    @Override
    public String getJsonTablename() {
        return TABLENAME;
    }

	/**
	 * Deletes only this row. Linked conditions and rewards are not deleted here.
	 */
	public void deleteEntity(Constraint entity) {
		// ConditionDao.deleteWithConstraints calls this once for each constraint of a deleted
		// condition.
		this.delete(entity);
		
	}

}
