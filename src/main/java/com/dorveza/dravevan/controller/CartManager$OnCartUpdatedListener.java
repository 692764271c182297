package com.dorveza.dravevan.controller;

import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.OrderItem;

/**
 * operationType and lastItem are null when no mutation was recorded since the previous
 * notification.
 */
public interface CartManager$OnCartUpdatedListener {
  void onCartUpdated(Cart cart, CartManager$CartOperationType operationType, OrderItem lastItem);
}
