package de.greenrobot.dao.query;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.InternalQueryDaoAccess;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.List;

/**
 * Stand-in for greenDAO's Query (de.greenrobot.dao.query, greenDAO 1.3): a built SELECT with its
 * parameters. A query made once can be reused: forCurrentThread gives a copy whose parameters can
 * be set without touching the original.
 *
 * @param <T> The entity class the query will return results for.
 */
public class Query<T> {
    private final AbstractDao<T, ?> dao;
    private final InternalQueryDaoAccess<T> daoAccess;
    private final String sql;
    private final String[] parameters;

    static <T2> Query<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return new Query<T2>(dao, sql, toStringArray(initialValues));
    }

    private Query(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.daoAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.parameters = parameters;
    }

    private static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    /** A copy of this query with its own parameters, to be used by the calling thread. */
    public Query<T> forCurrentThread() {
        // Always a new copy, and no method here checks the thread; greenDAO throws a DaoException
        // when a query is used off its owner thread.
        return new Query<T>(dao, sql, parameters.clone());
    }

    /**
     * Sets the parameter (0 based) using the position in which it was added during building the
     * query.
     */
    public void setParameter(int index, Object parameter) {
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
    }

    /** Executes the query and returns the result as a list containing all entities loaded into memory. */
    public List<T> list() {
        Cursor cursor = SqlUtils.rawQuery(dao.getDatabase(), sql, parameters);
        return daoAccess.loadAllAndCloseCursor(cursor);
    }

    /**
     * Executes the query and returns the unique result or null.
     *
     * @throws de.greenrobot.dao.DaoException if the result is not unique
     */
    public T unique() {
        Cursor cursor = SqlUtils.rawQuery(dao.getDatabase(), sql, parameters);
        return daoAccess.loadUniqueAndCloseCursor(cursor);
    }
}
