/*
 * Binds the three child views that SearchRelativeLayout uses, by resource id, from the given
 * source: inject looks up each one with the finder and assigns it to the matching field, and reset
 * sets those fields back to null.
 */
package com.dorveza.dravevan.widgets;

import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class SearchRelativeLayout$$ViewInjector {
  public static void inject(Finder finder, final com.dorveza.dravevan.widgets.SearchRelativeLayout target, Object source) {
    // The string is the description the finder uses when a required view is not found.
    target.mSearchEditText = (EditText) finder.findRequiredView(source, R.id.et_search_text, "field 'mSearchEditText'");
    target.mClearImageView = (ImageButton) finder.findRequiredView(source, R.id.ib_clear_text, "field 'mClearImageView'");
    target.mBackImageView = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'mBackImageView'");
  }

  public static void reset(com.dorveza.dravevan.widgets.SearchRelativeLayout target) {
    target.mSearchEditText = null;
    target.mClearImageView = null;
    target.mBackImageView = null;
  }
}
