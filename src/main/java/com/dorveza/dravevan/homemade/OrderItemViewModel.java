/*
 * Backs one cart line, exposing an OrderItem's price, name, quantity and veg type. Stock questions
 * go to an ItemLeftListener keyed by the order item's id. Increment and decrement call adjustStock
 * first and change the quantity only when it does not return -1. updateQuantity then releases the
 * item, stores the new quantity and refreshes bound properties. Quantities of 0 and 11 are sent to
 * ItemUpdateListener instead.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;

public class OrderItemViewModel extends BaseObservable {

    private OrderItem orderItem;
    private OrderItemViewModel.ItemUpdateListener updateListener;
    private OrderItemViewModel.ItemLeftListener leftListener;

    public OrderItemViewModel(OrderItem orderItem, OrderItemViewModel.ItemLeftListener leftListener,
                              OrderItemViewModel.ItemUpdateListener updateListener, int position) {
        this.orderItem = orderItem;
        this.leftListener = leftListener;
        this.updateListener = updateListener;
    }

    /**
     * Rounds the total price, so 49.5 becomes 50.
     */
    public int getUnitPrice() {
        float price = orderItem.getTotalPrice();
        return Math.round(price);
    }

    public String getCost() {
        return String.valueOf(orderItem.getName());
    }

    public String getQuantityText() {
        return String.valueOf(orderItem.getQuantity());
    }

    public boolean isIncrementEnabled() {
        return leftListener.canAdd(getOrderItemId());
    }

    public int getLeftCount() {
        return leftListener.getLeftCount(getOrderItemId());
    }

    public boolean isDecrementEnabled() {
        return leftListener.canRemove(getOrderItemId());
    }

    /**
     * A quantity of 0 asks for removal, and 11 reports the maximum while leaving the stored
     * quantity unchanged. Any other value is stored after releaseItem.
     */
    public void updateQuantity(int quantity) {
        if (quantity == 0) {
            updateListener.onItemRemoved(getOrderItemId());
        } else if (quantity == 11) {
            updateListener.onMaxQuantityReached();
        } else {
            leftListener.releaseItem(getOrderItemId());
            orderItem.setQuantity(quantity);
            notifyPropertyChanged(45);
            notifyPropertyChanged(58);
            notifyPropertyChanged(46);
        }
    }

    /**
     * Reaching 11 skips adjustStock, so no stock is taken for a rejected increase. Example: going
     * from 10 to 11 only calls onMaxQuantityReached.
     */
    public void onIncrementClicked(View button) {
        int quantity = orderItem.getQuantity() + 1;
        if (quantity == 11) {
            updateQuantity(quantity);
        } else {
            if (leftListener.adjustStock(getOrderItemId(), true) != -1) {
                updateQuantity(quantity);
            }
        }
    }

    /**
     * Dropping to 0 removes the line without calling adjustStock.
     */
    public void onDecrementClicked(View button) {
        int quantity = orderItem.getQuantity() - 1;
        if (quantity == 0) {
            updateQuantity(quantity);
        } else {
            if (leftListener.adjustStock(getOrderItemId(), false) != -1) {
                updateQuantity(quantity);
            }
        }
    }

    public Item.VegType getVegType() {
        return orderItem.getVegType();
    }

    public long getStockLeft() {
        return leftListener.getStock(getOrderItemId());
    }

    private String getOrderItemId() {
        return orderItem.getId();
    }

    /**
     * All lookups are keyed by the order item's own id.
     */
    public interface ItemLeftListener {


        long getStock(String orderItemId);

        long adjustStock(String orderItemId, boolean shouldDecrement);

        boolean canAdd(String orderItemId);

        boolean canRemove(String orderItemId);

        void releaseItem(String orderItemId);

        int getLeftCount(String orderItemId);

    }

    public interface ItemUpdateListener {

        void onItemRemoved(String orderItemId);

        void onMaxQuantityReached();
    }
}
