package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Collection;

/**
 * Stand-in for greenDAO's Property (de.greenrobot.dao, the modified greenDAO 1.3 the app was built
 * on). Besides greenDAO's column metadata a property carries the key it has in the JSON the
 * backend sends and receives, and two flags: whether the JSON export writes it and whether the JSON
 * import reads it. It also builds the where conditions of a QueryBuilder.
 */
public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;
    /** Key of this property in JSON objects; null when the property never travels in JSON. */
    public final String jsonName;
    public final boolean writtenToJson;
    public final boolean readFromJson;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName,
            String jsonName, boolean writtenToJson, boolean readFromJson) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
        this.jsonName = jsonName;
        this.writtenToJson = writtenToJson;
        this.readFromJson = readFromJson;
    }

    /** Creates an "equal ('=')" condition for this property. */
    public WhereCondition eq(Object value) {
        return new WhereCondition.PropertyCondition(this, "=?", value);
    }

    /** Creates an "IN (..., ..., ...)" condition for this property. */
    public WhereCondition in(Object... inValues) {
        StringBuilder condition = new StringBuilder(" IN (");
        appendPlaceholders(condition, inValues.length).append(')');
        return new WhereCondition.PropertyCondition(this, condition.toString(), inValues);
    }

    /** Creates an "IN (..., ..., ...)" condition for this property. */
    public WhereCondition in(Collection<?> inValues) {
        return in(inValues.toArray());
    }

    private static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i < count - 1 ? "?," : "?");
        }
        return builder;
    }
}
