package com.dorveza.dravevan.homemade;

/**
 * All lookups are keyed by item size id.
 */
public interface OrderItemViewModel$ItemLeftListener {


    long getStock(String itemId);

    long adjustStock(String itemId, boolean shouldDecrement);

    boolean canAdd(String itemId);

    boolean canRemove(String itemId);

    void releaseItem(String itemId);

    int getLeftCount(String itemId);

}
