/*
 * Column descriptors for choice_defaults, ordinals matching ChoiceDefaultDao's bind indexes: a is
 * the _id key, b is choice_id and c is choice_option_id; ChoiceDao deletes defaults by b's column
 * name.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

/** Column properties of the choice_defaults table. */
public class ChoiceDefaultDao$Properties {
    public final static Property a = new Property(0, String.class, "id", true, "_id", null, false, false);
    public final static Property b = new Property(1, String.class, "choiceId", false, "choice_id", null, false, false);
    public final static Property c = new Property(2, String.class, "choiceOptionId", false, "choice_option_id", null,
            false, false);
}
