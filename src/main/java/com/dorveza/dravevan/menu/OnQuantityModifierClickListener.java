/*
 * Callbacks that a row's add and subtract buttons use to change that item's quantity.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Item;

import java.util.HashMap;

public interface OnQuantityModifierClickListener {
   void onAddItem(Item item, QuantityModifyHandler.Source source, HashMap<String, String> metaData);
   void onRemoveItem(Item item);
}
