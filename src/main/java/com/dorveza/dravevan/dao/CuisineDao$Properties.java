/*
 * Column descriptors for the cuisines table. Ordinals 0, 1 and 2 match the cursor offsets
 * CuisineDao reads, and CuisineDao uses the column and JSON names in its queries and JSON output.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Cuisine.<br/>
 * Used for referencing column names.
 */
public class CuisineDao$Properties {
    public final static Property id = new Property(0, String.class, "id", true, "_id", "id",true, true);
    public final static Property isPopular = new Property(1, Boolean.class, "isPopular", false, "is_popular","is_popular",true, true);
    public final static Property name = new Property(2, String.class, "name", false, "name","name",true, true);
}
