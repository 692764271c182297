package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class AddressDao$Properties {
/**
 * The first name is the entity field, the second the column and the third the JSON key ("jsonName"); "columnName"
 * is the column used in SQL. Only the id is the key, and it is "_id" in both places.
 */
public final static Property ID = new Property(0, String.class, "id", true, "_id", "_id", false, true);
/**
 * The server id is read from and written to JSON key "id", unlike the local "_id".
 */
public final static Property ADDRESS_ID = new Property(1, Integer.class, "addressId", false, "address_id", "id", true, true);
public final static Property ADDRESS_DETAILS = new Property(2, String.class, "addressDetails", false, "address_details", "address_details", true, true);
public final static Property LANDMARK = new Property(3, String.class, "landmark", false, "landmark", "landmark", true, true);
public final static Property LATITUDE = new Property(4, Double.class, "latitude", false, "latitude", "latitude", true, true);
public final static Property LONGITUDE = new Property(5, Double.class, "longitude", false, "longitude", "longitude", true, true);
public final static Property LOCALITY_NAME = new Property(6, String.class, "formattedLocalityAddress", false, "locality_name", "locality_name", true, true);
public final static Property LOCALITY_ID = new Property(7, String.class, "localityId", false, "locality_id", "locality_id", true, true);
public final static Property LAST_USED_TIMESTAMP = new Property(8, int.class, "lastUsedTimestamp", false, "last_used_timestamp", "last_used_timestamp", true, true);
    }
