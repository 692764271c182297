package com.dorveza.dravevan.dao;

/**
 * Stored by constant name, so renaming a constant breaks reading existing rows.
 */
public enum MenuCategory$DisplayMode
{
  DEFAULT, LIST_VIEW_WITH_IMAGES, RECOMMENDATIONS, OFFERS, SEARCH_RESULTS, IMAGE_VIEW_WITH_CHEF_DETAILS;
}
