package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.OrderItem;

/**
 * ---------------------------------
 * Interface to communicate click of editOrDelete button
 * of each orderItem in quickCartListView
 * ---------------------------------
 */

public interface CartAdapter$OnEditOrDeleteButtonClick {

    /**
     * Called with the tapped row's item when its edit button is pressed; only complete items show
     * that button.
     */
    void onButtonClick(OrderItem orderItem);
}
