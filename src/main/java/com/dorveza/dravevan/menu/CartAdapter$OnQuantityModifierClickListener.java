package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.OrderItem;

public interface CartAdapter$OnQuantityModifierClickListener {
    void onItemAdded(OrderItem item);
    /**
     * position is the row index in the adapter's list, which skips offer-applied items.
     */
    void onItemRemoved(OrderItem item, int position);
}
