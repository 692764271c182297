/*
 * Cart listener owned by the adapter. On every cart update it redraws the list, and when the whole
 * cart was replaced it first points the new cart's order items back at the adapter's items.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.OrderItem;

class MenuSearchAdapter$1 implements CartManager.OnCartUpdatedListener {
   final MenuSearchAdapter adapter;

   MenuSearchAdapter$1(MenuSearchAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onCartUpdated(Cart newCart, CartManager.CartOperationType operationType, OrderItem item) {
      // Relink as the cart might have been replaced
      if(operationType == CartManager.CartOperationType.REPLACE_CART) {
         MenuSearchAdapter.access$4100(this.adapter, this.adapter.items);
      }

      this.adapter.notifyDataSetChanged();
   }
}
