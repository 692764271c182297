/*
 * Reacts to the adapter's loading events by switching the progress bar, error layout, divider and
 * list on or off. It also removes the use-my-location header during a search and restores it when
 * the search is cleared. The visibility numbers are Android's View constants: 0 is VISIBLE and 8
 * is GONE.
 */
package com.dorveza.dravevan.locality;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

class LocalitySearchFragment$3
  implements LocalityListViewAdapter$OnLoadListener
{
  final LocalitySearchFragment fragment;

  LocalitySearchFragment$3(LocalitySearchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onLoadResult(LocalityListViewAdapter$LoadResult result)
  {
    // The divider is hidden first and shown again only on SUCCESS.
    this.fragment.dividerView.setVisibility(8);
    if (result == LocalityListViewAdapter$LoadResult.SUCCESS)
    {
      this.fragment.progressBar.setVisibility(8);
      this.fragment.errorLayout.setVisibility(8);
      this.fragment.localityListView.setVisibility(0);
      this.fragment.dividerView.setVisibility(0);
      return;
    }
    if (result == LocalityListViewAdapter$LoadResult.NO_INTERNET)
    {
      this.fragment.progressBar.setVisibility(8);
      this.fragment.errorLayout.setVisibility(0);
      this.fragment.errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
      this.fragment.dividerView.setVisibility(8);
      this.fragment.localityListView.setVisibility(8);
      return;
    }
    // A result other than these three only hides the divider and leaves every other view as it
    // was.
    if (result == LocalityListViewAdapter$LoadResult.NO_LOCALITY)
    {
      this.fragment.progressBar.setVisibility(8);
      this.fragment.errorLayout.setVisibility(0);
      this.fragment.errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
      this.fragment.localityListView.setVisibility(8);
      this.fragment.dividerView.setVisibility(8);
    }
  }
  
  @Override
  public void onSearchCleared()
  {
    // The header-count check stops the header from being added twice, and it only comes back when
    // the screen was opened with showUseMyLocation.
    if ((this.fragment.localityListView.getHeaderViewsCount() <= 0) && (this.fragment.showUseMyLocation)) {
      this.fragment.localityListView.addHeaderView(this.fragment.useMyLocationView);
    }
  }
  
  @Override
  public void onSearching()
  {
    this.fragment.errorLayout.setVisibility(8);
    this.fragment.localityListView.setVisibility(8);
    this.fragment.progressBar.setVisibility(0);
    this.fragment.dividerView.setVisibility(8);
    // Removing the header while searching keeps the use-my-location row out of the results until
    // onSearchCleared puts it back.
    if ((this.fragment.localityListView.getHeaderViewsCount() > 0) && (this.fragment.showUseMyLocation)) {
      this.fragment.localityListView.removeHeaderView(this.fragment.useMyLocationView);
    }
  }
}
