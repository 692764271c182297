package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for greenDAO's AbstractDaoMaster (de.greenrobot.dao, greenDAO 1.3): holds the database
 * and one DaoConfig per registered DAO class, from which sessions are made.
 */
public abstract class AbstractDaoMaster {
    protected final SQLiteDatabase db;
    protected final int schemaVersion;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;

        daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void registerDaoClass(Class<? extends AbstractDao> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        daoConfigMap.put((Class) daoClass, daoConfig);
    }
}
