package com.dorveza.dravevan.controller;

/**
 * Passed to updated listeners to say which CartManager mutation preceded the notification.
 */
public enum CartManager$CartOperationType {
  ADD, REMOVE, UPDATE, CLEAR_CART, REPLACE_CART
}
