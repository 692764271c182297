package com.dorveza.dravevan.order;

/**
 * Declares no methods, so the listener passed to the adapter only needs to be of this type.
 */
public interface OngoingOrderAdapter$OnCallRestaurantListener{

}
