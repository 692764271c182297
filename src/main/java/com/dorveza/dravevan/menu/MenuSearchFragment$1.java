/*
 * Listener that the fragment gives the adapter, used to switch between the result list and the
 * error layout after each search pass.
 */
package com.dorveza.dravevan.menu;

import android.view.View;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.HashMap;

class MenuSearchFragment$1 implements MenuSearchAdapter$OnTextNotMatchingListener {
   final MenuSearchFragment fragment;

   MenuSearchFragment$1(MenuSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLoadResult(MenuSearchAdapter$LoadResult result) {
      if(result == MenuSearchAdapter$LoadResult.SUCCESS) {
         this.fragment.listView.setVisibility(View.VISIBLE);
         this.fragment.errorLayout.setVisibility(View.GONE);
      } else if(result == MenuSearchAdapter$LoadResult.NO_ITEMS) {
         this.fragment.listView.setVisibility(View.GONE);
         this.fragment.errorLayout.setVisibility(View.VISIBLE);
         this.fragment.errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
         HashMap eventData = new HashMap();
         eventData.put("query", this.fragment.searchText.getText());
         AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("failed_to_search_menu", eventData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
         AnalyticsHelper.dispatchEvent(this.fragment.getActivity(), analyticsData);
      } else if(result == MenuSearchAdapter$LoadResult.NO_INPUT) {
         this.fragment.errorLayout.setVisibility(View.GONE);
         this.fragment.listView.setVisibility(View.VISIBLE);
      }

   }
}
