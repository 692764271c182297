package de.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.identityscope.IdentityScopeObject;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for greenDAO's DaoConfig (de.greenrobot.dao.internal, greenDAO 1.3): what a DAO needs to
 * know about its table, read once per DAO class from its TABLENAME field and the Property fields of
 * its Properties class. Each session works on a copy that holds the session's identity scope.
 */
public final class DaoConfig implements Cloneable {

    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;

    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;

    /** Single property PK or null if there's no PK or a multi property PK. */
    public final Property pkProperty;
    public final TableStatements statements;

    private IdentityScope<?, ?> identityScope;

    @SuppressWarnings("rawtypes")
    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao> daoClass) {
        this.db = db;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            Property[] properties = reflectProperties(daoClass);
            this.properties = properties;

            allColumns = new String[properties.length];

            List<String> pkColumnList = new ArrayList<String>();
            List<String> nonPkColumnList = new ArrayList<String>();
            Property lastPkProperty = null;
            for (int i = 0; i < properties.length; i++) {
                Property property = properties[i];
                String name = property.columnName;
                allColumns[i] = name;
                if (property.primaryKey) {
                    pkColumnList.add(name);
                    lastPkProperty = property;
                } else {
                    nonPkColumnList.add(name);
                }
            }
            nonPkColumns = nonPkColumnList.toArray(new String[nonPkColumnList.size()]);
            pkColumns = pkColumnList.toArray(new String[pkColumnList.size()]);
            pkProperty = pkColumns.length == 1 ? lastPkProperty : null;
            statements = new TableStatements(db, tablename, allColumns, pkColumns);
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig", e);
        }
    }

    @SuppressWarnings("rawtypes")
    private static Property[] reflectProperties(Class<? extends AbstractDao> daoClass)
            throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        Field[] fields = propertiesClass.getDeclaredFields();

        ArrayList<Property> propertyList = new ArrayList<Property>();
        final int modifierMask = Modifier.STATIC | Modifier.PUBLIC;
        for (Field field : fields) {
            // There might be other fields introduced by some tools, just ignore them
            if ((field.getModifiers() & modifierMask) == modifierMask) {
                field.setAccessible(true);
                Object fieldValue = field.get(null);
                if (fieldValue instanceof Property) {
                    propertyList.add((Property) fieldValue);
                }
            }
        }

        // A field may name a property of another field a second time (an alias).
        List<Property> distinct = new ArrayList<Property>();
        // greenDAO keeps no such alias: a Property named by two fields makes it throw DaoException
        // for duplicate ordinals.
        for (Property property : propertyList) {
            if (!distinct.contains(property)) {
                distinct.add(property);
            }
        }
        Property[] properties = new Property[distinct.size()];
        for (Property property : distinct) {
            // An ordinal outside the array gives DaoException here, where greenDAO fails with
            // ArrayIndexOutOfBoundsException.
            if (property.ordinal < 0 || property.ordinal >= properties.length
                    || properties[property.ordinal] != null) {
                throw new DaoException("Duplicate or missing property ordinal " + property.ordinal
                        + " in " + propertiesClass.getName());
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }

    /** Does not copy identity scope. */
    public DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        nonPkColumns = source.nonPkColumns;
        pkProperty = source.pkProperty;
        statements = source.statements;
    }

    /** Does not copy identity scope. */
    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }

    public void initIdentityScope(IdentityScopeType type) {
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else if (type == IdentityScopeType.Session) {
            // This stub always uses an object-keyed scope, while greenDAO uses IdentityScopeLong
            // when the single key is long or Long.
            identityScope = new IdentityScopeObject<Object, Object>();
        } else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
