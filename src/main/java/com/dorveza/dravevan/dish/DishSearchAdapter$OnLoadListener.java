package com.dorveza.dravevan.dish;

/**
 * Receives search progress from DishSearchAdapter.
 */
public interface DishSearchAdapter$OnLoadListener {
    void onLoadResult(DishSearchAdapter$LoadResult result); // Callback when load results
    void onSearchStarted(); // Callback when search begins
}
