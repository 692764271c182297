package com.dorveza.dravevan.filters;

/**
 * Called after a filter field changes through one of its notifying setters.
 */
public interface Filter$OnFilterChangedListener {
   void onFilterChanged();
}
