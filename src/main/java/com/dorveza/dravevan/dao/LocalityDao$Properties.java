/*
 * Lists the seven localities columns as greenDAO Properties, with ordinals matching the bind
 * indexes (ordinal plus one) and the cursor offsets in LocalityDao. Only id is the primary key,
 * stored in column _id.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class LocalityDao$Properties {
    public final static Property id = new Property(0, String.class, "id", true, "_id","id", true, true);
    public final static Property name = new Property(1, String.class, "name", false, "name","name", true, true);
    public final static Property placeId = new Property(2, String.class, "placeId", false, "place_id","place_id", true, true);
    public final static Property latitude = new Property(3, Double.class, "latitude", false, "latitude","latitude", true, true);
    public final static Property longitude = new Property(4, Double.class, "longitude", false, "longitude","longitude", true, true);
    /**
     * The property name is isBigLocality, while the entity field and accessors use bigLocality;
     * the column and JSON key are is_big_locality.
     */
    public final static Property bigLocality = new Property(5, Boolean.class, "isBigLocality", false, "is_big_locality","is_big_locality", true, true);
    public final static Property lastUsedTimestamp = new Property(6, int.class, "lastUsedTimestamp", false, "last_used_timestamp","last_used_timestamp", true, true);
}
