/*
 * Maps Google place type names to a small enum, returning NONE for any name that is not
 * registered.
 */
package com.dorveza.dravevan.dao;

import java.util.HashMap;

public enum Locality$GooglePlaceType{
    ROUTE,
            ESTABLISHMENT,
            SUBLOCALITY_LEVEL1,
            SUBLOCALITY_LEVEL2,
            SUBLOCALITY_LEVEL3,
            NONE
;
    /**
     * Keys are the lower-case API names, so sublocality_level_1 maps to SUBLOCALITY_LEVEL1; NONE
     * has no key.
     */
    private static HashMap<String, Locality$GooglePlaceType> typesByName = new HashMap<String, Locality$GooglePlaceType>();

    static {
        typesByName.put("route", ROUTE);
        typesByName.put("establishment", ESTABLISHMENT);
        typesByName.put("sublocality_level_3", SUBLOCALITY_LEVEL3);
        typesByName.put("sublocality_level_2", SUBLOCALITY_LEVEL2);
        typesByName.put("sublocality_level_1", SUBLOCALITY_LEVEL1);
    }

    /**
     * The lookup is exact and case-sensitive, so "Route", "neighborhood" and null all give NONE.
     */
    public static Locality$GooglePlaceType fromTypeName(String name){
        return typesByName.containsKey(name)?typesByName.get(name):NONE;
    }
}
