/*
 * Searches menu subcategories for the item whose id matches dishId and returns the index of the
 * first subcategory that holds it, or -1 when there is no match or no input. The two searches
 * differ: one takes a ready list and compares ids ignoring case, and the other walks the
 * category's sortChildren result and compares exactly.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;

import java.util.Iterator;
import java.util.List;

/**
 * Finds which subcategory holds the item whose id is dishId.
 */
public class DishNavigator {
    /**
     * Must be set before either search, because every item id is compared against it.
     */
    public String dishId = "";
    public String restaurantId = "";

    public int findItemIndex(List<MenuCategory> subCategories) {
        int nRetval = -1;
        if (subCategories == null) {
            return nRetval;
        }
        int i = 0;
        // For example, a match in the third subcategory returns 2; subcategories whose item list
        // is null are skipped but still counted in the index.
        for (int size = subCategories.size(); i < size; ++i) {
            List<Item> allItems = subCategories.get(i).getAllItems();
            if (allItems == null) {
                continue;
            }
            Iterator<Item> iterator = allItems.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (!item.getItemId().equalsIgnoreCase(this.dishId)) {
                    continue;
                }
                return i;
            }
        }
        return nRetval;
    }

    public int findItemIndexInCategory(MenuCategory category) {
        int nRetval = -1;
        if (category == null) {
            return nRetval;
        }

        // The result indexes this sorted list, not the category's own child order.
        List<MenuCategory> children = category.sortChildren();
        if (children == null) {
            return nRetval;
        }
        int i = 0;
        for (int size = children.size(); i < size; ++i) {
            List<Item> allItems = children.get(i).getAllItems();
            if (allItems == null) {
                continue;
            }
            Iterator<Item> iterator = allItems.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (!item.getItemId().equals(this.dishId)) {
                    continue;
                }
                return i;
            }
        }
        return nRetval;
    }
}
