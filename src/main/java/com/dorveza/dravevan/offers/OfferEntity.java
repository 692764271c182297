/*
 * Describes what an offer can match against: an entity's kind, whether offers use it up, and its
 * values for a property type.
 */
package com.dorveza.dravevan.offers;

import java.util.ArrayList;

public interface OfferEntity {
    enum OfferEntityType {
        EXPENDABLE,NON_EXPENDABLE
    }
    enum OfferEntityName {
        ORDER_ITEM,
        ORDER,
        DISHES,
        ITEM
    }

    OfferEntityName getEntityName();
    OfferEntityType getEntityType();
    ArrayList<Comparable<?>> getPropertyValues(PropertyType type);
}
