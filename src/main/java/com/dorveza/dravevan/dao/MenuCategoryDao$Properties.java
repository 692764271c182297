/*
 * Property descriptors for the eight category columns, one per MenuCategory field. The first
 * number is the ordinal, which matches the cursor offset in readEntity and is one less than the
 * bind index in bindValues. The DAO reads jsonName when exporting and columnName when building SQL
 * conditions, and only idProperty is flagged as the key.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class MenuCategoryDao$Properties
{
  public static final Property idProperty = new Property(0, String.class, "id", true, "_id", "id", true, true);
  public static final Property nameProperty = new Property(1, String.class, "name", false, "name", "name", true, true);
  public static final Property descriptionProperty = new Property(2, String.class, "description", false, "description", "description", true, true);
  public static final Property serialNumberProperty = new Property(3, Integer.class, "serialNumber", false, "serial_number", "serial_number", true, true);
  public static final Property statusProperty = new Property(4, MenuCategory$ActiveStatus.class, "status", false, "status", "status", true, true);
  public static final Property displayModeProperty = new Property(5, MenuCategory.DisplayMode.class, "displayMode", false, "display_mode", "display_mode", true, true);
  public static final Property restaurantIdProperty = new Property(6, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
  public static final Property parentIdProperty = new Property(7, String.class, "parentId", false, "parent_id", "parent_id", true, true);
}
