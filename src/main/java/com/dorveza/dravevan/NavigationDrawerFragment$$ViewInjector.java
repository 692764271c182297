/*
 * Wires a NavigationDrawerFragment to its inflated layout: inject stores the drawer list in
 * drawerListView and hooks the terms and privacy text views to onTermsClicked and onPrivacyClicked
 * through debounced click listeners. reset clears only the list field; the listeners stay on their
 * views.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class NavigationDrawerFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final NavigationDrawerFragment target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain all three ids.
    target.drawerListView = (ListView) finder.findRequiredView(source, R.id.lv_navigation_drawer, "field 'mDrawerListView'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_terms_n_conditions, "method 'termsClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clickedView) {
          target.onTermsClicked((android.widget.TextView) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'privacyClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clickedView) {
          target.onPrivacyClicked((android.widget.TextView) clickedView);
        }
      });
  }

  public static void reset(NavigationDrawerFragment target) {
    target.drawerListView = null;
  }
}
