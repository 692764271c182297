package de.greenrobot.dao;

import android.database.Cursor;

import java.util.List;

/**
 * Stand-in for greenDAO's InternalQueryDaoAccess (de.greenrobot.dao, greenDAO 1.3): lets the query
 * classes reach the protected cursor readers and statements of a DAO.
 */
public final class InternalQueryDaoAccess<T> {
    private final AbstractDao<T, ?> dao;

    public InternalQueryDaoAccess(AbstractDao<T, ?> abstractDao) {
        dao = abstractDao;
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        return dao.loadAllAndCloseCursor(cursor);
    }

    public T loadUniqueAndCloseCursor(Cursor cursor) {
        return dao.loadUniqueAndCloseCursor(cursor);
    }

    /** SELECT of all columns of the DAO's table under the alias T. */
    public String getSelectAll() {
        return dao.statements.getSelectAll();
    }
}
