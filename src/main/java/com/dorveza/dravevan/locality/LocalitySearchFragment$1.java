/*
 * Handles a tap on the use-my-location list header. It records two analytics events, switches the
 * app to current location and clears the cuisine lists, the filters and the saved locality id. It
 * then closes the search and refreshes the home page.
 */
package com.dorveza.dravevan.locality;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.filters.Filter;

import java.util.ArrayList;

class LocalitySearchFragment$1 implements View.OnClickListener
{
  final LocalitySearchFragment fragment;

  LocalitySearchFragment$1(LocalitySearchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Use My Location OnClick", AnalyticsHelper.AnalyticsTool.MIXPANEL);
    AnalyticsHelper.AnalyticsData kaleidaData = new AnalyticsHelper.AnalyticsData("Selected Location", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
    AnalyticsHelper.dispatchEvent(this.fragment.mainActivity, data);
    AnalyticsHelper.dispatchEvent(this.fragment.mainActivity, kaleidaData);
    // Set before useCurrentLocation, so from here on the LocalityManager getters return "" for the
    // name and "Current Location" for the display name.
    AppDataManager.getInstance().getLocalityManager(this.fragment.mainActivity).forceCurrentLocation = true;
    // Filters are disabled and emptied so that filters chosen for the previous locality do not
    // carry over.
    Filter.setEnabled(false);
    AppDataManager.getInstance().setCuisineNames(new ArrayList());
    AppDataManager.getInstance().setCuisines(new ArrayList());
    Filter.clearSavedFilter();
    Filter.clearCurrentFilter();
    AppDataManager.getInstance().setLastExploredLocalityId(null, this.fragment.mainActivity);
    AppDataManager.getInstance().getLocalityManager(this.fragment.mainActivity).useCurrentLocation();
    // closeScreen pops this fragment with a back press before the home page is told to refresh.
    this.fragment.closeScreen();
    // The search lies over the home page, which stays resumed, so it looks for the location here.
    this.fragment.mainActivity.homePageFragment.refreshLocality();
  }
}
