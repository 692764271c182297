/*
 * Outcomes a dish search reports to its load listener.
 */
package com.dorveza.dravevan.dish;

public enum DishSearchAdapter$LoadResult {
    
    SUCCESS, NO_INTERNET, NO_ITEMS, UNKNOWN
}
