/*
 * Orders two items by availability using Boolean ordering, where false sorts before true.
 * Unavailable items therefore come first unless the filter reverses this comparator.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Item;

import java.util.Comparator;

class MenuSearchAdapter$2$2 implements Comparator {
   final MenuSearchAdapter$2 filter;

   MenuSearchAdapter$2$2(MenuSearchAdapter$2 filter) {
      this.filter = filter;
   }

   @Override
   public int compare(Object lhs, Object rhs) {
      return this.compareByAvailability((Item)lhs, (Item)rhs);
   }

   public int compareByAvailability(Item item, Item item2) {
      return Boolean.valueOf(item.isAvailable()).compareTo(Boolean.valueOf(item2.isAvailable()));
   }
}
