/*
 * Holds the column metadata for the order item choice table: each Property pairs an ordinal with a
 * Java type, a field name and column names. The ordinal fixes where OrderItemChoiceDao binds and
 * reads the value: bind index is ordinal plus one, cursor column is offset plus ordinal.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.Property;

public class OrderItemChoiceDao$Properties {
    /**
     * The only property flagged as primary key; its column is "_id", while its last name, "id", is
     * the key idFromJson reads from JSON.
     */
    public final static Property ID = new Property(0, String.class, "id", true, "_id", "id", false, true);
    public final static Property CHOICE_ID = new Property(1, String.class, "choiceId", false, "choice_id", "choice_id", true, true);
    public final static Property CHOICE_NAME = new Property(2, String.class, "choiceName", false, "choice_name", "choice_name", true, true);
    public final static Property CHOICE_OPTION_ID = new Property(3, String.class, "choiceOptionId", false, "option_id", "option_id", true, true);
    public final static Property CHOICE_OPTION_NAME = new Property(4, String.class, "choiceOptionName", false, "choice_option_name", "choice_option_name", true, true);
    public final static Property NUMBER = new Property(5, Integer.class, "number", false, "number", "number", true, true);
    public final static Property QUANTITY = new Property(6, String.class, "quantity", false, "quantity", "quantity", true, true);
    /**
     * Ordinal 7, so price is bound at index 8 and read from cursor column offset + 7.
     */
    public final static Property PRICE = new Property(7, Float.class, "price", false, "price", "price", true, true);
    public final static Property ORDER_ITEM_ID = new Property(8, String.class, "orderItemId", false, "order_item_id", "order_item_id", true, true);
}
