package de.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.TableStatements;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for greenDAO's AbstractDao (de.greenrobot.dao) as modified by the app's fork of greenDAO
 * 1.3: the base of every generated DAO, doing the SQLite work for one table (load, insert, update,
 * delete, raw and built queries) and keeping the session's identity scope. The fork adds the JSON
 * side: each DAO turns its entities into JSON (toJSONObject), and rows are imported straight from
 * the backend's JSON objects, whose keys are the properties' JSON names.
 *
 * @param <T> Entity type
 * @param <K> Primary key (PK) type; use Void if entity does not have exactly one PK
 */
public abstract class AbstractDao<T, K> {
    protected final SQLiteDatabase db;
    protected final DaoConfig config;
    protected IdentityScope<K, T> identityScope;
    protected TableStatements statements;

    protected final AbstractDaoSession session;

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.session = daoSession;
        db = config.db;
        identityScope = (IdentityScope<K, T>) config.getIdentityScope();
        statements = config.statements;
    }

    /** Loads the entity for the given PK, or null when there is no such row. */
    public T load(K key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        if (identityScope != null) {
            T entity = identityScope.get(key);
            if (entity != null) {
                return entity;
            }
        }
        String sql = statements.getSelectByKey();
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        return loadUniqueAndCloseCursor(cursor);
    }

    protected T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            return loadUnique(cursor);
        } finally {
            cursor.close();
        }
    }

    protected T loadUnique(Cursor cursor) {
        boolean available = cursor.moveToFirst();
        if (!available) {
            return null;
        } else if (!cursor.isLast()) {
            throw new DaoException("Expected unique result, but count was " + cursor.getCount());
        }
        return loadCurrent(cursor, 0, true);
    }

    /** Loads all available entities from the database. */
    public List<T> loadAll() {
        Cursor cursor = db.rawQuery(statements.getSelectAll(), null);
        return loadAllAndCloseCursor(cursor);
    }

    protected List<T> loadAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of entities. */
    protected List<T> loadAllFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<T> list = new ArrayList<T>(count);
        // entities read under the scope's lock are told they were loaded after it is released: their
        // onLoaded may query the database, which another thread's transaction may hold while it waits
        // for this lock
        List<T> fresh = new ArrayList<T>();
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
            }
            try {
                do {
                    list.add(loadCurrent(cursor, 0, false, fresh));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        for (T entity : fresh) {
            onLoaded(entity);
        }
        return list;
    }

    /** Internal use only. Considers identity scope. */
    protected final T loadCurrent(Cursor cursor, int offset, boolean lock) {
        return loadCurrent(cursor, offset, lock, null);
    }

    /** As above; a new entity of the identity scope goes to fresh, when given, instead of onLoaded. */
    private T loadCurrent(Cursor cursor, int offset, boolean lock, List<T> fresh) {
        if (identityScope != null) {
            K key = readKey(cursor, offset);
            if (offset != 0 && key == null) {
                // Occurs with deep loads (left outer joins)
                return null;
            }
            T entity = lock ? identityScope.get(key) : identityScope.getNoLock(key);
            if (entity != null) {
                return entity;
            } else {
                entity = readEntity(cursor, offset);
                attachEntity(key, entity, lock);
                if (fresh != null) {
                    fresh.add(entity);
                } else {
                    onLoaded(entity);
                }
                return entity;
            }
        } else {
            // Check offset, assume a value !=0 indicating a potential outer join, so check PK
            if (offset != 0) {
                K key = readKey(cursor, offset);
                if (key == null) {
                    // Occurs with deep loads (left outer joins)
                    return null;
                }
            }
            T entity = readEntity(cursor, offset);
            attachEntity(entity);
            onLoaded(entity);
            return entity;
        }
    }

    private void onLoaded(T entity) {
        if (entity instanceof AbstractEntity) {
            ((AbstractEntity) entity).onLoaded();
        }
    }

    /**
     * Insert an entity into the table associated with a concrete DAO.
     *
     * @return row ID of newly inserted entity
     */
    public long insert(T entity) {
        return executeInsert(entity, statements.getInsertStatement());
    }

    /**
     * Insert an entity into the table associated with a concrete DAO, replacing the row with the
     * same key if there is one.
     *
     * @return row ID of newly inserted entity
     */
    public long insertOrReplace(T entity) {
        return executeInsert(entity, statements.getInsertOrReplaceStatement());
    }

    private long executeInsert(T entity, SQLiteStatement stmt) {
        long rowId;
        synchronized (stmt) {
            bindValues(stmt, entity);
            rowId = stmt.executeInsert();
        }
        updateKeyAfterInsertAndAttach(entity, rowId, true);
        return rowId;
    }

    protected void updateKeyAfterInsertAndAttach(T entity, long rowId, boolean lock) {
        if (rowId != -1) {
            K key = updateKeyAfterInsert(entity, rowId);
            attachEntity(key, entity, lock);
        }
    }

    /**
     * A raw-style query where you can pass any WHERE clause (without the WHERE keyword, optionally
     * followed by ORDER BY etc.) and arguments.
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        Cursor cursor = SqlUtils.rawQuery(db, statements.getSelectAll() + "WHERE " + where, selectionArg);
        return loadAllAndCloseCursor(cursor);
    }

    /** Deletes all entities. */
    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /**
     * Deletes the rows matching a WHERE clause (without the WHERE keyword), taking them out of the
     * identity scope as well.
     */
    @SuppressWarnings("unchecked")
    public void deleteWhere(String where, String... selectionArgs) {
        if (identityScope != null && config.pkProperty != null) {
            // A query binds its arguments as strings only, while a delete binds a null argument as
            // NULL: such an argument goes into the query's clause as NULL.
            List<String> args = new ArrayList<String>();
            StringBuilder clause = new StringBuilder();
            int next = 0;
            for (char c : where.toCharArray()) {
                if (c == '?' && selectionArgs != null && next < selectionArgs.length && selectionArgs[next] == null) {
                    clause.append("NULL");
                    next++;
                } else {
                    if (c == '?' && selectionArgs != null && next < selectionArgs.length) {
                        args.add(selectionArgs[next++]);
                    }
                    clause.append(c);
                }
            }
            Cursor cursor = db.query('"' + config.tablename + '"',
                    new String[] { '"' + config.pkProperty.columnName + '"' }, clause.toString(),
                    args.toArray(new String[args.size()]), null, null, null);
            try {
                while (cursor.moveToNext()) {
                    identityScope.remove(readKey(cursor, 0));
                }
            } finally {
                cursor.close();
            }
        }
        db.delete('"' + config.tablename + '"', where, selectionArgs);
    }

    /** Deletes the given entity from the database. */
    public void delete(T entity) {
        assertSinglePk();
        K key = getKeyVerified(entity);
        deleteByKey(key);
    }

    /** Deletes an entity with the given PK from the database. */
    public void deleteByKey(K key) {
        assertSinglePk();
        SQLiteStatement stmt = statements.getDeleteStatement();
        synchronized (stmt) {
            bindKey(stmt, 1, key);
            stmt.execute();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    private static void bindKey(SQLiteStatement stmt, int index, Object key) {
        if (key instanceof Long || key instanceof Integer) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else if (key == null) {
            throw new DaoException("Cannot delete entity, key is null");
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    /** Resets all locally changed properties of the entity by reloading the values from the database. */
    public void refresh(T entity) {
        assertSinglePk();
        K key = getKeyVerified(entity);
        String sql = statements.getSelectByKey();
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                throw new DaoException("Entity does not exist in the database anymore: " + entity.getClass()
                        + " with key " + key);
            } else if (!cursor.isLast()) {
                throw new DaoException("Expected unique result, but count was " + cursor.getCount());
            }
            readEntity(cursor, entity, 0);
            attachEntity(key, entity, true);
            onLoaded(entity);
        } finally {
            cursor.close();
        }
    }

    public void update(T entity) {
        assertSinglePk();
        SQLiteStatement stmt = statements.getUpdateStatement();
        synchronized (stmt) {
            bindValues(stmt, entity);
            int index = config.allColumns.length + 1;
            K key = getKey(entity);
            bindKey(stmt, index, key);
            stmt.execute();
            attachEntity(key, entity, true);
        }
    }

    public QueryBuilder<T> queryBuilder() {
        return QueryBuilder.internalCreate(this);
    }

    /**
     * Attaches the entity to the identity scope. Calls attachEntity(T entity).
     *
     * @param key Needed only for identity scope, pass null if there's none.
     * @param entity The entitiy to attach
     */
    protected final void attachEntity(K key, T entity, boolean lock) {
        attachEntity(entity);
        if (identityScope != null && key != null) {
            if (lock) {
                identityScope.put(key, entity);
            } else {
                identityScope.putNoLock(key, entity);
            }
        }
    }

    /**
     * Sub classes with relations additionally set the DaoMaster here. Must be called by the
     * generated DAO whenever an entity is attached.
     */
    protected void attachEntity(T entity) {
    }

    protected void assertSinglePk() {
        if (config.pkColumns.length != 1) {
            throw new DaoException(this + " (" + config.tablename + ") does not have a single-column primary key");
        }
    }

    /** See {@link #getKey(Object)}, but guarantees that the returned key is never null (throws if null). */
    protected K getKeyVerified(T entity) {
        K key = getKey(entity);
        if (key == null) {
            if (entity == null) {
                throw new NullPointerException("Entity may not be null");
            } else {
                throw new DaoException("Entity has no key");
            }
        } else {
            return key;
        }
    }

    /** Gets the SQLiteDatabase for custom database access. Not needed for greenDAO entities. */
    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Reads the values from the current position of the given cursor and returns a new entity. */
    protected abstract T readEntity(Cursor cursor, int offset);

    /** Reads the key from the current position of the given cursor, or returns null if there's no single-value key. */
    protected abstract K readKey(Cursor cursor, int offset);

    /** Reads the values from the current position of the given cursor into an existing entity. */
    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    /** Binds the entity's values to the statement. Make sure to synchronize the statement outside of the method. */
    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    /** Updates the entity's key if possible (only for Long PKs currently). This method must always return the entity's key regardless of the key type. */
    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    /** Returns the value of the primary key, if the entity has a single primary key, or, if not, null. Returns null if entity is null. */
    protected abstract K getKey(T entity);

    // ---- JSON (the fork's additions) ----

    /**
     * The key under which the backend's JSON carries the rows of this table (a table name at the
     * top level, or a child array inside a parent object), or null when the table is never imported
     * from JSON by key.
     */
    public String getJsonTablename() {
        return config.tablename;
    }

    /**
     * Builds the JSON object of the entity, its properties under their JSON names; with deep, the
     * entity's children too, as arrays under their tables' JSON keys.
     */
    public abstract JSONObject toJSONObject(AbstractEntity entity, boolean deep);

    /** The primary key of the row that a JSON object of this table stands for. */
    @SuppressWarnings("unchecked")
    public K readKey(JSONObject json) {
        Property pk = config.pkProperty;
        if (pk == null || pk.jsonName == null || json.isNull(pk.jsonName)) {
            return null;
        }
        return (K) json.optString(pk.jsonName);
    }

    /**
     * Deletes the entity together with its children. Entities with children override this to pass
     * each child to the child's DAO.
     */
    public void deleteWithChildrenCascade(T entity) {
        delete(entity);
    }

    /**
     * Writes the row that a JSON object of this table describes, replacing the row with the same
     * key. Keys of the object that are no property of this table are ignored.
     */
    public void insertOrReplace(JSONObject json) {
        SQLiteStatement stmt = statements.getInsertOrReplaceStatement();
        synchronized (stmt) {
            bindValues(stmt, json);
            stmt.executeInsert();
        }
        if (identityScope != null) {
            // The cached instance, if any, no longer matches the row.
            K key = readKey(json);
            if (key != null) {
                identityScope.remove(key);
            }
        }
    }

    /** insertOrReplace(JSONObject) for every object of the array. */
    public void insertOrReplaceAll(JSONArray jsonArray) {
        db.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    insertOrReplace(json);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Imports the JSON object like insertOrReplace(JSONObject) and returns the stored entity. */
    public T insertFromJson(JSONObject json) {
        insertOrReplace(json);
        T entity = load(readKey(json));
        if (entity instanceof AbstractEntity) {
            ((AbstractEntity) entity).onAfterFromJson(json);
        }
        return entity;
    }

    /**
     * Binds the values of a JSON object to the statement, in column order, each read under its
     * property's JSON name and converted to the property's type. Properties that are absent, JSON
     * null or not read from JSON are bound as NULL, except a missing String primary key, which gets
     * a new random UUID like the generated bindValues give it.
     */
    protected void bindValues(SQLiteStatement stmt, JSONObject json) {
        stmt.clearBindings();
        for (Property property : config.properties) {
            int index = property.ordinal + 1;
            String key = property.jsonName;
            if (key == null || !property.readFromJson || json.isNull(key)) {
                if (property.primaryKey && property.type == String.class) {
                    stmt.bindString(index, UUID.randomUUID().toString());
                }
                continue;
            }
            try {
                Class<?> type = property.type;
                if (type == Boolean.class || type == boolean.class) {
                    Object value = json.get(key);
                    boolean flag = value instanceof Number ? ((Number) value).intValue() != 0 : json.getBoolean(key);
                    stmt.bindLong(index, flag ? 1L : 0L);
                } else if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                        || type == Short.class || type == short.class) {
                    stmt.bindLong(index, json.getLong(key));
                } else if (type == Float.class || type == float.class || type == Double.class || type == double.class) {
                    stmt.bindDouble(index, json.getDouble(key));
                } else if (List.class.isAssignableFrom(type)) {
                    Object value = json.get(key);
                    if (value instanceof JSONArray) {
                        stmt.bindString(index, ConversionUtils.listToString(ConversionUtils.jsonArrayToList((JSONArray) value)));
                    } else {
                        stmt.bindString(index, value.toString());
                    }
                } else {
                    stmt.bindString(index, json.get(key).toString());
                }
            } catch (JSONException e) {
                // A value that cannot be read as the property's type is stored as NULL.
                stmt.bindNull(index);
            }
        }
    }
}
