package com.dorveza.dravevan.offers;

/**
 * The property a constraint of an offer tests, on an order item (ITEM_ID ... APP_PRICE) or on the
 * order (PAYABLE_AMOUNT ... DELIVERY_TYPE); stored and read by its constant name.
 */
public enum PropertyType {
    /**
     * Stored by name: renaming a constant breaks reading of existing offers; reordering does not.
     */
    ITEM_ID, ITEM_SIZE_ID, SIZE, MENU_CATEGORY, MENU_CATEGORY_ID, BASE_PRICE, APP_PRICE,
    PAYABLE_AMOUNT, PAYMENT_METHOD, NUMBER_OF_ITEMS, CART_AMOUNT, DELIVERY_TYPE
}
