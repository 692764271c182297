/*
 * Copies the progress bar and list view out of an inflated layout into GiftCategoryFragment's
 * fields, and nulls them again on reset; inject must run before either field is read.
 */
package com.dorveza.dravevan.gift;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

// Looked up by name by ButterKnife to bind the views of GiftCategoryFragment
public class GiftCategoryFragment$$ViewInjector {
  public static void inject(final Finder finder, final com.dorveza.dravevan.gift.GiftCategoryFragment target, Object source) {
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error.
    target.progressBar = finder.findRequiredView(source, R.id.subcategory_progressbar, "field 'mProgressBar'");
    target.listView = ((ListView) finder.findRequiredView(source, R.id.gift_listview, "field 'mGiftMenuItemsListView'"));
  }

  public static void reset(com.dorveza.dravevan.gift.GiftCategoryFragment target) {
    target.progressBar = null;
    target.listView = null;
  }
}
