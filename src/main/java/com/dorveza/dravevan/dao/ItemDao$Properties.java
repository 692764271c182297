package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Item.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ItemDao$Properties {
    /**
     * Ordinal = column position. "_id" is the SQLite column; "id" is the JSON key (field jsonName) used
     * by toJSONObject and by readKey(JSONObject).
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id", "id" , true, true);
    public final static Property Name = new Property(1, String.class, "name", false, "name", "name" , true, true);
    public final static Property Status = new Property(2, Item.ActiveStatus.class, "status", false, "status", "status" , true, true);
    public final static Property VegType = new Property(3, Item.VegType.class, "vegType", false, "veg_type", "veg_type" , true, true);
    /**
     * The property is named serialNumber, but Item exposes it as sortOrder.
     */
    public final static Property SerialNumber = new Property(4, Integer.class, "serialNumber", false, "serial_number", "serial_number" , true, true);
    public final static Property Description = new Property(5, String.class, "description", false, "description", "description" , true, true);
    public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "image_url", "image_url" , true, true);
    public final static Property RestaurantId = new Property(7, String.class, "restaurantId", false, "restaurant_id", "restaurant_id" , true, true);
    public final static Property MenuCategoryId = new Property(8, String.class, "menuCategoryId", false, "menu_category_id", "menu_category_id" , true, true);
    public final static Property ChefId = new Property(9, String.class, "chefId", false, "chef_id", "chef_id" , true, true);
}
