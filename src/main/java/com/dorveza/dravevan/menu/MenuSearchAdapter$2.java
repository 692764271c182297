/*
 * Search filter for the adapter. performFiltering runs on a worker thread and matches the trimmed
 * query against every item of the current restaurant. publishResults then runs on the UI thread,
 * loads the matches into the adapter and reports a LoadResult. The two halves share currentQuery,
 * inputEmpty and filterLock on the adapter, and currentQuery lets publishResults drop results for
 * a query that has since been replaced.
 */
package com.dorveza.dravevan.menu;

import android.widget.Filter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MenuSearchAdapter$2 extends Filter {
   final MenuSearchAdapter adapter;

   MenuSearchAdapter$2(MenuSearchAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults filterResults = new FilterResults();
      // A null constraint returns results with count 0 and null values.
      if(constraint != null) {
         String query = constraint.toString().trim();
         this.adapter.currentQuery = query;
         List<Item> fullItemList = AppDataManager.getInstance().getRestaurant().getAllItems();
         List matches = new ArrayList();
         if(query.length() == 0) {
            this.adapter.inputEmpty = true;
            // A blank query matches nothing, and the list is cleared on the UI thread because this
            // method runs off it.
            this.adapter.activity.runOnUiThread(new MenuSearchAdapter$2$1(this));
         } else {
            this.adapter.inputEmpty = false;

            for(Item item : fullItemList) {
               if(StringUtils.containsWord(query, item.getFullDisplayName())) {
                  matches.add(item);
               }
            }
         }

         // Available items first
         if(matches.size() > 0) {
            // Reversed, true sorts before false, and the sort is stable, so [A off, B on, C on]
            // becomes [B, C, A].
            Collections.sort(matches, Collections.reverseOrder(new MenuSearchAdapter$2$2(this)));
         }

         filterResults.values = new ArrayList(matches);
         filterResults.count = matches.size();
      }

      return filterResults;
   }

   @Override
   protected void publishResults(CharSequence constraint, FilterResults results) {
      String newQuery = constraint.toString().trim();
      // Results for a stale query are dropped, so a slow filter pass cannot overwrite a newer one.
      if(newQuery.equals(this.adapter.currentQuery)) {
         synchronized(this.adapter.filterLock) {
            if(results != null && results.count > 0) {
               this.adapter.clear();
               ArrayList filteredItems = new ArrayList((ArrayList)results.values);
               this.adapter.addAll(filteredItems);
               this.adapter.notMatchingListener.onLoadResult(MenuSearchAdapter$LoadResult.SUCCESS);
            } else {
               this.adapter.notifyDataSetInvalidated();
               LogHelper.debug("called", "not matching");
               if(!this.adapter.inputEmpty) {
                  this.adapter.notMatchingListener.onLoadResult(MenuSearchAdapter$LoadResult.NO_ITEMS);
               } else {
                  this.adapter.notMatchingListener.onLoadResult(MenuSearchAdapter$LoadResult.NO_INPUT);
               }
            }

         }
      }
   }
}
