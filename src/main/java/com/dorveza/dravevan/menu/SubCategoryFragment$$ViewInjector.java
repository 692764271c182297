/*
 * Binds the fragment's progress bar and floating-group list view from the source by their ids, and
 * clears both fields on reset.
 */
package com.dorveza.dravevan.menu;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * Looked up by name by ButterKnife to bind the fragment's views.
 */
public class SubCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.menu.SubCategoryFragment target, Object source) {
    target.progressBar = finder.findRequiredView(source, R.id.subcategory_progressbar, "field 'mProgressBar'");
    // The found view is cast to the floating-group list type, so a view of another type with this
    // id fails the cast.
    target.listView = (com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView) finder.findRequiredView(source, R.id.subcategory_listview, "field 'mMenuItemsListView'");
  }

  public static void reset(com.dorveza.dravevan.menu.SubCategoryFragment target) {
    target.progressBar = null;
    target.listView = null;
  }
}
