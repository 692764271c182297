/*
 * Tracks stock against a list of order items, keeping per-item arrays for remaining balance, an
 * enabled flag, stock count, how much the quantity was cut and an unavailable flag. The
 * constructor fills stock and balance from the inventory DAO, and items with no inventory record
 * are flagged unavailable. Calls by order item id find the index through a linear search by id.
 */
package com.dorveza.dravevan.homemade;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps parallel arrays indexed like items. removeItem and removeAt take the same index out of
 * items and of each array, so indices after a removal still line up.
 */
public class HomeMadeOrderItem<T extends OrderItem> implements OrderItemViewModel.ItemLeftListener {
  /**
   * The caller's list is kept, not copied, so removeAt also removes from that list.
   */
  private List<T> items;
  
  /**
   * Stock minus ordered quantity; e.g. stock 10 and quantity 3 give 7.
   */
  private long[] balance;
  
  private boolean[] enabled;
  
  private long[] stock;
  
  /**
   * How many units setStock cut from an item's quantity; releaseItem sets it back to 0.
   */
  private int[] reducedBy;
  
  private boolean[] unavailable;
  
  public HomeMadeOrderItem(List<T> orderItems) {
    this.items = orderItems;
    this.balance = new long[orderItems.size()];
    this.enabled = new boolean[orderItems.size()];
    this.stock = new long[orderItems.size()];
    this.reducedBy = new int[orderItems.size()];
    this.unavailable = new boolean[orderItems.size()];
    loadInventory();
  }
  
  private void loadInventory() {
    for (int i = 0; i < this.items.size(); i++) {
      ItemInventory itemInventory = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(this.items.get(i).getItemSizeId());
      if (itemInventory != null) {
        this.stock[i] = itemInventory.getInventoryCount();
        this.balance[i] = this.stock[i] - this.items.get(i).getQuantity();
      } else {
        // No inventory record: stock and balance stay 0 and the item is flagged unavailable.
        this.unavailable[i] = true;
      } 
    } 
  }
  
  public T getItem(int index) {
    return this.items.get(index);
  }
  
  public void setStock(int index, long count) {
    this.stock[index] = count;
    DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(this.items.get(index).getItemSizeId()).setInventoryCount(Long.valueOf(count));
    // Clamps the quantity to the new stock. With quantity 5 and count 3, reducedBy becomes 2,
    // quantity 3, balance 0. With count 0 the quantity becomes 0 but reducedBy keeps its earlier
    // value.
    if (this.items.get(index).getQuantity() > count) {
      if (count != 0L)
        this.reducedBy[index] = (int)(this.items.get(index).getQuantity() - count); 
      this.items.get(index).setQuantity(Integer.valueOf((int)count));
    } 
    this.balance[index] = count - this.items.get(index).getQuantity();
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  public long adjustStock(String orderItemId, boolean decrease) {
    // Each orderItemId must be present; an unknown id gives -1 and the array access throws.
    int index = indexOfItem(orderItemId);
    long left;
    // A zero-quantity item always reports 0 and its balance is left untouched.
    if (this.items.get(index).getQuantity() != 0) {
      if (decrease) {
        left = --this.balance[index];
      } else {
        left = ++this.balance[index];
      } 
      // A step that lands on -1 is undone, so the balance stays put, yet -1 is still returned:
      // balance 0 with decrease gives back -1 and stays 0.
      if (left == -1L)
        this.balance[index] = this.balance[index] + 1L; 
    } else {
      left = 0L;
    } 
    return left;
  }
  
  public long getStock(String orderItemId) {
    int index = indexOfItem(orderItemId);
    return this.balance[index];
  }
  
  public boolean canAdd(String orderItemId) {
    int index = indexOfItem(orderItemId);
    // True only for an item not flagged unavailable, marked enabled by releaseItem, and with a
    // balance below 6; canRemove here returns the unavailable flag.
    return (!canRemove(orderItemId) && this.enabled[index] && this.balance[index] < 6L);
  }
  
  public boolean canRemove(String orderItemId) {
    int index = indexOfItem(orderItemId);
    return this.unavailable[index];
  }
  
  public void releaseItem(String orderItemId) {
    int index = indexOfItem(orderItemId);
    this.reducedBy[index] = 0;
    this.enabled[index] = true;
  }
  
  public int getLeftCount(String orderItemId) {
    return this.reducedBy[indexOfItem(orderItemId)];
  }
  
  public void markUnavailable(int index) {
    this.unavailable[index] = true;
  }
  
  /**
   * The item's quantity is set to 0 before it leaves the list, so the object itself also shows
   * nothing ordered.
   */
  public int removeItem(String orderItemId) {
    int index = indexOfItem(orderItemId);
    this.items.get(index).setQuantity(Integer.valueOf(0));
    removeAt(index);
    return index;
  }
  
  public boolean isEmpty() {
    boolean bool;
    if (this.items.size() == 0) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  /**
   * Every array loses the same index as items, so entries keep matching their items.
   */
  public void removeAt(int index) {
    this.items.remove(index);
    this.balance = without(this.balance, index);
    this.enabled = without(this.enabled, index);
    this.stock = without(this.stock, index);
    this.reducedBy = without(this.reducedBy, index);
    this.unavailable = without(this.unavailable, index);
  }
  
  // A new array one shorter, without the entry at index; the old array is left as it was.
  @SuppressWarnings("unchecked")
  private static <A> A without(A array, int index) {
    int length = Array.getLength(array);
    // Builds an array of the same component type, so primitive arrays work; e.g. [a, b, c] without
    // index 1 gives [a, c].
    A copy = (A) Array.newInstance(array.getClass().getComponentType(), length - 1);
    System.arraycopy(array, 0, copy, 0, index);
    System.arraycopy(array, index + 1, copy, index, length - index - 1);
    return copy;
  }
  
  public boolean[] getUnavailableFlags() {
    return this.unavailable;
  }
  
  public boolean hasUnavailableItems() {
    for (boolean flag : this.unavailable) {
      if (flag)
        return true; 
    } 
    return false;
  }
  
  /**
   * True also for an empty list, since no item then has a positive quantity.
   */
  public boolean isZeroQuantity() {
    Iterator<T> iterator = this.items.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().getQuantity() > 0)
        return false; 
    } 
    return true;
  }
  
  /**
   * Compares each item's id with equals, so an item whose id is null throws here.
   */
  private int indexOfItem(String orderItemId) {
    for (int i = 0; i < this.items.size(); i++) {
      if (this.items.get(i).getId().equals(orderItemId))
        return i; 
    } 
    return -1;
  }
  
  public List<T> getItems() {
    return this.items;
  }
}
