/*
 * Describes each column of the item_sizes table as a greenDAO Property: ordinal, Java type,
 * property name, primary-key flag, column name and a JSON name. The ordinals match the bind
 * indexes (ordinal plus one) and the cursor offsets that ItemSizeDao uses, so reordering a
 * property means changing both places.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

import java.util.List;

public class ItemSizeDao$Properties {
    /**
     * Only id is the primary key. Its column is _id, but its JSON name is id, which is the key
     * readIdFromJson reads.
     */
    public final static Property id = new Property(0, String.class, "id", true, "_id","id", true, true);
    public final static Property status = new Property(1, ItemSize.ActiveStatus.class, "status", false, "status","status", true, true);
    public final static Property size = new Property(2, String.class, "size", false, "size","size", true, true);
    public final static Property serves = new Property(3, Long.class, "serves", false, "serves","serves", true, true);
    public final static Property components = new Property(4, String.class, "components", false, "components","components", true, true);
    public final static Property price = new Property(5, Float.class, "price", false, "price","price", true, true);
    public final static Property timingIds = new Property(6, List.class, "timingIds", false, "timing_ids","timing_ids", true, true);
    public final static Property hasLimitedInventory = new Property(7, Boolean.class, "hasLimitedInventory", false, "has_limited_inventory","has_limited_inventory", true, true);
    public final static Property itemId = new Property(8, String.class, "itemId", false, "item_id","item_id", true, true);
}
