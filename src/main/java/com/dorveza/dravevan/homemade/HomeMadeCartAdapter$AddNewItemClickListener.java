/*
 * Callback fired when the cart list's trailing add-new-item row is tapped.
 */
package com.dorveza.dravevan.homemade;

public interface HomeMadeCartAdapter$AddNewItemClickListener {
        void onAddNewItemClick();
    }
