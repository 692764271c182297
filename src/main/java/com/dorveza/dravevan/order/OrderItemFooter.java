/*
 * Holds the name, unit price, quantity and optional veg type for one row in the order-history
 * list.
 */
package com.dorveza.dravevan.order;

import com.dorveza.dravevan.dao.Item;

public class OrderItemFooter {

    private float price;
    private String name;
    private int quantity;
    private Item.VegType vegType;

    public OrderItemFooter(String name, float price, int quantity, Item.VegType vegType) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.vegType = vegType;
    }

    /**
     * The two-argument form leaves quantity at 0 and vegType null, so the adapter shows only the
     * price, with no quantity or icon.
     */
    public OrderItemFooter(String name, float price) {
        this.name = name;
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public Item.VegType getVegType() {
        return vegType;
    }

}
