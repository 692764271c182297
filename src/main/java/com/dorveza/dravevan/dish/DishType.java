/*
 * Two-constant enum separating single dish entries from collections.
 */
package com.dorveza.dravevan.dish;

public enum DishType {

    DISH, COLLECTION

}
