/*
 * Column descriptors for choices, with ordinals 0 to 4 matching ChoiceDao's cursor offsets and
 * bind indexes: a is the _id primary key, then name, min, max and restaurant_id. ChoiceDao takes
 * JSON keys from jsonName and delete columns from columnName.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/** Column properties of the choices table. */
public class ChoiceDao$Properties {
    public final static Property a = new Property(0, String.class, "id", true, "_id", "id", true, true);
    public final static Property b = new Property(1, String.class, "name", false, "name", "name", true, true);
    public final static Property c = new Property(2, Integer.class, "min", false, "min", "min", true, true);
    public final static Property d = new Property(3, Integer.class, "max", false, "max", "max", true, true);
    public final static Property e = new Property(4, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
}
