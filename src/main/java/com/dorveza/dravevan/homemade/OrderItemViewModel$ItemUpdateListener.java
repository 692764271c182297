package com.dorveza.dravevan.homemade;

/**
 * Reports cart line removal and quantity cap events.
 */
public interface OrderItemViewModel$ItemUpdateListener {

    void onItemRemoved(String itemId);

    void onMaxQuantityReached();
}
