/*
 * Column metadata for the order_notification table. Each Property pairs an entity field with its
 * ordinal, its Java type, a primary-key flag, its SQL column and further names and flags;
 * OrderNotificationDao reads jsonName from them to write JSON and uses orderIdProperty to build a
 * query.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderNotificationDao$Properties
{

    public static final Property idProperty;
    public static final Property titleProperty;
    public static final Property descriptionProperty;
    public static final Property createdAtProperty;
    public static final Property timeExpiryProperty;
    public static final Property typeProperty;
    public static final Property isReadProperty;
    public static final Property orderIdProperty;

    static 
    {
        // Ordinals 0 to 7 match the cursor offsets read by OrderNotificationDao.readEntity and,
        // plus one, the slots bound in bindValues. Only id is marked as the primary key, and it
        // lives in column _id.
        idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
        titleProperty = new Property(1, String.class, "title", false, "title", "title", true, true);
        // This is the only property whose sixth argument differs from its column name.
        descriptionProperty = new Property(2, String.class, "description", false, "description", "alert", true, true);
        createdAtProperty = new Property(3, Long.class, "createdAt", false, "created_at", "created_at", true, true);
        timeExpiryProperty = new Property(4, Long.class, "timeExpiry", false, "time_expiry", "time_expiry", true, true);
        typeProperty = new Property(5, String.class, "type", false, "type", "type", true, true);
        isReadProperty = new Property(6, Boolean.class, "isRead", false, "is_read", "is_read", false, true);
        orderIdProperty = new Property(7, String.class, "orderId", false, "order_id", "order_id", true, true);
    }
}
