/*
 * Maps ChoiceDefault rows, each linking a choice id to a default option id, to the choice_defaults
 * table and to JSON. Typed helpers bind and read three string columns, generating a UUID id when
 * none is set, and findByChoiceId lists the rows of one choice through a lazily built shared
 * query. ChoiceDao uses this DAO to load, rewrite and delete a choice's defaults.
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

/**
 * DAO for table choice_defaults.
 */
public class ChoiceDefaultDao extends AbstractDao {

    public static final String TABLENAME = "choice_defaults";

    /**
     * Null, unlike TABLENAME; getJsonTablename() returns this value and ChoiceDao uses it as a JSON key.
     */
    public static final String tableName = null;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /**
     * Built once under the DAO's lock on the first findByChoiceId, then copied per thread.
     */
    private Query<ChoiceDefault> choiceDefaultsQuery;

    @Override
    public Object getKey(Object entity) {
        return keyOf((ChoiceDefault) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return getKey((ChoiceDefault) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (ChoiceDefault) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ChoiceDefault) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((ChoiceDefault) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    /**
     * The cascade hook is a single-row delete through deleteEntity.
     */
    @Override
    public void deleteWithChildrenCascade(Object entity) {
        deleteEntity((ChoiceDefault) entity);
    }

    /**
     * Reads a new ChoiceDefault from the row at offset.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public ChoiceDefaultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Binds id, choice_id and choice_option_id to parameters 1 to 3 after clearing old bindings,
     * leaving null fields as SQL NULL.
     */
    protected void bindValues(SQLiteStatement stmt, ChoiceDefault entity) {
        // A UUID is assigned before onBeforeSave, so every bound row has a key even when the
        // caller set none.
        if (entity.getId() == null) entity.setId(UUID.randomUUID().toString());
        entity.onBeforeSave();
        stmt.clearBindings();

        String a = entity.getId();
        if (a != null) {
            stmt.bindString(1, a);
        }
 
        String b = entity.getChoiceId();
        if (b != null) {
            stmt.bindString(2, b);
        }
 
        String c = entity.getChoiceOptionId();
        if (c != null) {
            stmt.bindString(3, c);
        }
    }

    /**
     * Writes only choiceId and choiceOptionId, keyed by their column names; the id is left out and
     * the children flag is ignored. Example: a row linking c1 to o1 gives
     * {"choice_id":"c1","choice_option_id":"o1"} plus anything the hooks add.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean childrens) {
        if (!(entity instanceof ChoiceDefault)) {
            throw new Error("ChoiceDefaultDao.toJSONObject() called with " + entity.getClass());
        }

        ChoiceDefault default_ = (ChoiceDefault) entity;
        JSONObject obj = new JSONObject();
        default_.onBeforeToJson(obj);
        try {
            String b = default_.getChoiceId();
            if (b != null) {
                obj.put(ChoiceDefaultDao$Properties.b.columnName, b);
            }
            String c = default_.getChoiceOptionId();
            if (c != null) {
                obj.put(ChoiceDefaultDao$Properties.c.columnName, c);
            }
        } catch (JSONException e) {
            // A failed put is printed and the partial object is still returned.
            e.printStackTrace();
        }
        default_.onAfterToJson(obj);
        return obj;
    }

    /**
     * Attaching sets the session, which getChoiceOption and toJson require.
     */
    protected void attachEntity(ChoiceDefault entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /**
     * Columns 0 to 2 in ordinal order; SQL NULL becomes null.
     */
    public ChoiceDefault readEntity(Cursor cursor, int offset) {
        ChoiceDefault entity = new ChoiceDefault(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place; a choice_option_id read here makes the next
     * getChoiceOption reload.
     */
    public void readFields(Cursor cursor, ChoiceDefault entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChoiceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChoiceOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * rowId is ignored because the key is the string id.
     */
    protected String getKey(ChoiceDefault entity, long rowId) {
        return entity.getId();
    } 

    public String keyOf(ChoiceDefault entity) {
            return entity == null ? null : entity.getId();
    }

    @Override
    public String getJsonTablename() {
        return tableName;
    }

    /**
     * Parameter 0 replaces the null placeholder on a thread-local copy, so callers on different
     * threads do not overwrite each other's id.
     */
    public List<ChoiceDefault> findByChoiceId(String choiceId) {
        synchronized (this) {
            if (choiceDefaultsQuery == null) {
                QueryBuilder<ChoiceDefault> queryBuilder = queryBuilder();
                queryBuilder.where(ChoiceDefaultDao$Properties.b.eq(null));
                choiceDefaultsQuery = queryBuilder.build();
            }
        }
        Query<ChoiceDefault> query = choiceDefaultsQuery.forCurrentThread();
        query.setParameter(0, choiceId);
        return query.list();
    }

    public void deleteEntity(ChoiceDefault choiceDefault) {
        // A plain delete of the row, with no children.
        delete(choiceDefault);
    }
}
