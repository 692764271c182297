package com.dorveza.dravevan.dao;

/**
 * The two reasons validateAddress can reject an address.
 */
public enum Order$SetAddressErrorType {
        MIN_DELIVERY_ERROR, RESTAURANT_DOESNT_DELIVER_ERROR
}
