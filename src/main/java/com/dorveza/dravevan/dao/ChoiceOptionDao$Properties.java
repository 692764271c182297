/*
 * Describes the seven persisted fields of ChoiceOption as Property constants. ChoiceOptionDao uses
 * them for column mapping, for JSON keys through jsonName, and for the choiceId condition in
 * findByChoiceId.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/**
 * Ordinals must match the cursor column order used in readEntity and fillEntity; id maps to the
 * _id column.
 */
public class ChoiceOptionDao$Properties {
    public final static Property id = new Property(0, String.class, "id", true, "_id", "id", true, true);
    public final static Property name = new Property(1, String.class, "name", false, "name", "name", true, true);
    public final static Property price = new Property(2, Float.class, "price", false, "price", "price", true, true);
    public final static Property quantity = new Property(3, String.class, "quantity", false, "quantity", "quantity", true, true);
    public final static Property status = new Property(4, String.class, "status", false, "status", "status", true, true);
    /**
     * The enum is stored as its toString text and parsed back with ConversionUtils.toEnum.
     */
    public final static Property vegType = new Property(5, ChoiceOption$VegType.class, "vegType", false, "veg_type", "veg_type", true, true);
    public final static Property choiceId = new Property(6, String.class, "choiceId", false, "choice_id", "choice_id", true, true);
}
