package com.dorveza.dravevan.controller;

import com.dorveza.dravevan.dao.Cart;

/**
 * CartManager.notifyListeners calls this on every notification, not only when the cart is empty.
 */
public interface CartManager$OnCartEmptyListener {
  void onCartEmpty(Cart cart);
}
