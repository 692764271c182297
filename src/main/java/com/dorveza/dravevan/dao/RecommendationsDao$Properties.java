/*
 * Column metadata for Recommendations, whose ordinals 0 to 3 match the cursor offset plus ordinal
 * in RecommendationsDao's readers and the bind index ordinal plus one in bindValues; the DAO takes
 * columnName for queries and jsonName for JSON keys from these constants.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

import java.util.List;

/**
 * Properties of entity Recommendations.<br/>
 * Used for referencing column names.
 */
public class RecommendationsDao$Properties {
 /**
  * The fourth argument is true only here, marking id as the entity key.
  */
 public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
 public final static Property timeExpiry = new Property(1, Long.class, "timeExpiry", false, "time_expiry", "ritems_valid_until", true, true);
 public final static Property restaurantId = new Property(2, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
 public final static Property itemIds = new Property(3, List.class, "itemIds", false, "item_ids", "item_ids", true, true);
}
