package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.InternalQueryDaoAccess;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for greenDAO's QueryBuilder (de.greenrobot.dao.query, greenDAO 1.3): builds a SELECT of
 * one table from where conditions (joined with AND) and an order, as a reusable Query or run at
 * once.
 *
 * @param <T> Entity class to create an query for.
 */
public class QueryBuilder<T> {

    private StringBuilder orderBuilder;
    private final List<WhereCondition> whereConditions;
    private final List<Object> values;
    private final AbstractDao<T, ?> dao;
    private final String tablePrefix;

    /** For internal use by greenDAO only. */
    public static <T2> QueryBuilder<T2> internalCreate(AbstractDao<T2, ?> dao) {
        return new QueryBuilder<T2>(dao);
    }

    protected QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
        this.tablePrefix = "T";
        values = new ArrayList<Object>();
        whereConditions = new ArrayList<WhereCondition>();
    }

    /** Adds the given conditions to the where clause using an logical AND. */
    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        // Conditions are taken unchecked here; greenDAO throws a DaoException when a condition's
        // property is not part of this DAO.
        whereConditions.add(cond);
        for (WhereCondition whereCondition : condMore) {
            whereConditions.add(whereCondition);
        }
        return this;
    }

    /** Adds the given properties to the ORDER BY section using ascending order. */
    public QueryBuilder<T> orderAsc(Property... properties) {
        orderAscOrDesc(" ASC", properties);
        return this;
    }

    /** Adds the given properties to the ORDER BY section using descending order. */
    public QueryBuilder<T> orderDesc(Property... properties) {
        orderAscOrDesc(" DESC", properties);
        return this;
    }

    private void orderAscOrDesc(String ascOrDescWithLeadingSpace, Property... properties) {
        for (Property property : properties) {
            if (orderBuilder == null) {
                orderBuilder = new StringBuilder();
            } else if (orderBuilder.length() > 0) {
                orderBuilder.append(',');
            }
            orderBuilder.append(tablePrefix).append('.').append('"').append(property.columnName).append('"');
            orderBuilder.append(ascOrDescWithLeadingSpace);
        }
    }

    /**
     * Builds a reusable query object (Query objects can be executed more efficiently than creating a
     * QueryBuilder for each execution.
     */
    public Query<T> build() {
        StringBuilder builder = new StringBuilder(new InternalQueryDaoAccess<T>(dao).getSelectAll());
        values.clear();
        if (!whereConditions.isEmpty()) {
            builder.append(" WHERE ");
            for (int i = 0; i < whereConditions.size(); i++) {
                if (i > 0) {
                    builder.append(" AND ");
                }
                WhereCondition condition = whereConditions.get(i);
                condition.appendTo(builder, tablePrefix);
                condition.appendValuesTo(values);
            }
        }
        if (orderBuilder != null && orderBuilder.length() > 0) {
            builder.append(" ORDER BY ").append(orderBuilder);
        }
        return Query.create(dao, builder.toString(), values.toArray());
    }

    /** Shorthand for build().list(). */
    public List<T> list() {
        return build().list();
    }

    /** Shorthand for build().unique(). */
    public T unique() {
        return build().unique();
    }
}
