package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ItemInventory.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ItemInventoryDao$Properties {
    public final static Property Id = new Property(0, String.class, "id", true, "_id", "id" , true, true);
    /**
     * The JSON key is "count", which differs from the property name and the column name
     * "inventory_count".
     */
    public final static Property InventoryCount = new Property(1, Long.class, "inventoryCount", false, "inventory_count", "count" , true, true);
    public final static Property ItemSizeId = new Property(2, String.class, "itemSizeId", false, "item_size_id", "item_size_id" , true, true);
}
