/*
 * Applies add, remove, update and clear operations to one Cart, noting the operation and affected
 * item for notifyListeners to pass to every listener. Entries that ModelUtils.sameElements finds
 * to share summary lines are merged by summing quantities. It also keeps checkout state: an expiry
 * time checked against server time, and a selected slot index shifted as the slot count changes.
 */
package com.dorveza.dravevan.controller;

import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class CartManager {

  /**
   * Null until the first addUpdatedListener call, which notifyListeners checks for; emptyListeners
   * is created in the constructor instead.
   */
  private List<CartManager.OnCartUpdatedListener> updatedListeners;
  private List<CartManager.OnCartEmptyListener> emptyListeners;
  /**
   * Pending operation and item for the next notifyListeners call, which then sets both back to
   * null.
   */
  private CartManager.CartOperationType operationType;
  private OrderItem lastItem;
  /**
   * -1 means no expiry, so isExpired stays false.
   */
  private long expiryTime = -1L;
  private int selectedSlotIndex = -1;

  private Cart cart;

  public CartManager(Cart cart) {
    emptyListeners = new ArrayList<>();
    this.cart = cart;
  }

  /**
   * Passes the pending operation and item to every updated listener, then calls every empty
   * listener with the cart; the pending fields are cleared afterward, so a call with nothing
   * pending reports null for both.
   */
  public void notifyListeners() {

    if(updatedListeners != null) {
      for(CartManager.OnCartUpdatedListener listener:updatedListeners) {
        listener.onCartUpdated(cart, operationType, lastItem);
      }
    }
    if(emptyListeners!= null) {
      for(CartManager.OnCartEmptyListener listener:emptyListeners) {
        listener.onCartEmpty(cart);
      }
    }
    operationType = null;
    lastItem = null;

  }

  public void addUpdatedListener(CartManager.OnCartUpdatedListener listener) {

    if(this.updatedListeners == null) {
      this.updatedListeners = new ArrayList<>();
    }
    this.updatedListeners.add(listener);
  }

  public void removeUpdatedListener(CartManager.OnCartUpdatedListener listener) {

    this.updatedListeners.remove(listener);
  }

  public void addEmptyListener(CartManager.OnCartEmptyListener listener) {
    this.emptyListeners.add(listener);
  }

  public void removeEmptyListener(CartManager.OnCartEmptyListener listener) {
    this.emptyListeners.remove(listener);
  }

  public ArrayList<OrderItem> getItems() {
    return (ArrayList<OrderItem>) cart.getOrderItemsCopy();
  }

  /**
   * Records REMOVE and removes the item only when it is present; no listener is called here, so
   * the change is reported on the next notifyListeners call.
   */
  public CartManager removeItem(OrderItem item) {

    if(cart.getOrderItemsCopy().contains(item)) {
      operationType = CartManager.CartOperationType.REMOVE;
      lastItem = item;
      cart.removeItem(item);

    }

    return this;
  }

  public CartManager addItem(OrderItem item) {

    return addItemAt(item, -1);
  }

  /**
   * An item with the same summary lines as an existing entry is merged: the entry's quantity
   * grows, e.g. 1 plus 2 gives 3, it becomes lastItem and listeners are called at once. Otherwise
   * the item is inserted at index (addItem passes -1), its item gets onAddedToCart, and no
   * listener is called.
   */
  public CartManager addItemAt(OrderItem item, int index) {

    List<OrderItem> items = cart.getOrderItemsCopy();
    int size = items.size();

    operationType = CartManager.CartOperationType.ADD;
    lastItem = item;

    for(int i=0; i < size; i++) {

      OrderItem oItem = items.get(i);

      if(ModelUtils.sameElements(oItem.getSummaryLines(), item.getSummaryLines())) {

        oItem.setQuantity(oItem.getQuantity() + item.getQuantity());
        lastItem = oItem;

        notifyListeners();
        return this;
      }

    }

    cart.addItem(item, index);

    if (item.item != null) {
      item.item.onAddedToCart(item);
    }
    return this;
  }

  /**
   * Acts only when the item is in the cart: every other entry with the same summary lines is
   * removed and its quantity added to this item, e.g. 2 and a matching 3 leave one entry of 5. The
   * loop walks a list fetched beforehand, so removals from the cart do not disturb it; UPDATE is
   * recorded but not reported.
   */
  public CartManager updateItem(OrderItem item) {

    if(cart.getOrderItems().contains(item)) {

      List<OrderItem> items = cart.getOrderItemsCopy();
      int size = items.size();

      operationType = CartManager.CartOperationType.UPDATE;
      lastItem = item;

      for(int i=0; i < size; i++) {

        OrderItem oItem = items.get(i);

        if(ModelUtils.sameElements(oItem.getSummaryLines(), item.getSummaryLines()) && oItem != item) {

          int qty = oItem.getQuantity();

          cart.removeItem(oItem);
          item.setQuantity(item.getQuantity() + qty);
        }
      }
    }

    return this;
  }

  /**
   * Reports at once, unlike add and remove; lastItem is null unless an earlier operation left one
   * pending.
   */
  public CartManager clearCart() {

    cart.clearItems();
    operationType = CartManager.CartOperationType.CLEAR_CART;
    notifyListeners();
    return this;
  }

  public boolean containsItem(OrderItem item) {

    return cart.getOrderItems().contains(item);
  }

  public boolean isEmpty() {
    if(cart == null)
      return true;

    return cart.getNumberOfItems() == 0;
  }

  public void setExpiryTime(long expiryTime) {

    this.expiryTime = expiryTime;
  }

  public boolean isExpired() {

    return expiryTime != -1L && AppUtils.getServerTimeMillis() > expiryTime;
  }

  public void setSelectedSlotIndex(int selectedSlotIndex) {

    this.selectedSlotIndex = selectedSlotIndex;
  }

  public int getSelectedSlotIndex() {
    return selectedSlotIndex;
  }

  /**
   * Slot count given to the previous updateSlotCount call; 0 before the first call and after
   * reset.
   */
  private int lastSlotCount;

  public void updateSlotCount(int newSlotCount) {

    // The selected index moves by the change in slot count since the last call and is floored at
    // -1, e.g. index 5, last 7 slots, new 6 gives 4. An index of 0 or below is left unchanged.
    if(selectedSlotIndex > 0 && selectedSlotIndex != newSlotCount) {
      selectedSlotIndex = selectedSlotIndex - (lastSlotCount - newSlotCount);
      selectedSlotIndex = selectedSlotIndex > -1 ? selectedSlotIndex : -1;
    }
    lastSlotCount = newSlotCount;
  }

  /**
   * Restores the unset state for expiry, selected slot index and previous slot count; items and
   * listeners are untouched.
   */
  public void reset() {
    expiryTime = -1L;
    selectedSlotIndex = -1;
    lastSlotCount = 0;
  }

    public interface OnCartEmptyListener {
      void onCartEmpty(Cart cart);
    }

    public interface OnCartUpdatedListener {
      void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem lastItem);
    }

    public enum CartOperationType {
      ADD, REMOVE, UPDATE, CLEAR_CART, REPLACE_CART
    }
}
