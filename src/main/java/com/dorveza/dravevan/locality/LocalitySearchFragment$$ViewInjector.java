/*
 * Binds LocalitySearchFragment's views from an inflated layout through ButterKnife's Finder and
 * wires two buttons to debounced handlers. reset clears the same five view fields back to null.
 * inject has to run before the fragment touches any of these fields, which is why onCreateView
 * calls it right after inflation.
 */
package com.dorveza.dravevan.locality;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.LocalitySearchBarWidget;
import com.ionicframework.mychef720363.R;

public class LocalitySearchFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, LocalitySearchFragment fragment, Object source)
  {
    // findRequiredView fails when the id is absent from the layout; the quoted string only names
    // the target in that failure message.
    fragment.progressBar = ((CustomProgressBar)finder.findRequiredView(source, R.id.location_progress_bar, "field 'mLocationProgressBar'"));
    fragment.localitySearchBar = ((LocalitySearchBarWidget)finder.findRequiredView(source, R.id.locality_search_bar, "field 'mLocalitySearchBar'"));
    fragment.errorLayout = ((ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_error, "field 'mErrorRelativeLayout'"));
    fragment.dividerView = finder.findRequiredView(source, R.id.vw_divider, "field 'mDividerView'");
    fragment.localityListView = ((ListView)finder.findRequiredView(source, R.id.locality_listview, "field 'mLocalityListView'"));
    // The retry button in the error layout runs the search again with the text currently in the
    // search bar.
    finder.<android.view.View>findRequiredView(source, R.id.btn_error_retry, "method 'onNoInternetTapRetry'")
        .setOnClickListener(new LocalitySearchFragment$$ViewInjector$1(fragment));
    // The back button and closeScreen end in the same activity back press.
    finder.<android.view.View>findRequiredView(source, R.id.ib_back, "method 'onClickBack'")
        .setOnClickListener(new LocalitySearchFragment$$ViewInjector$2(fragment));
  }
  
  public static void reset(LocalitySearchFragment fragment)
  {
    fragment.progressBar = null;
    fragment.localitySearchBar = null;
    fragment.errorLayout = null;
    fragment.dividerView = null;
    fragment.localityListView = null;
  }
}
