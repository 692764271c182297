/*
 * Filter behind the dish search. performFiltering runs off the UI thread: it records the trimmed
 * query on the adapter and runs the synchronous search. publishResults then applies the dishes on
 * the UI thread and reports a load result to the adapter's listener. The adapter's query field is
 * how stale results are dropped.
 */
package com.dorveza.dravevan.dish;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class DishSearchAdapter$2 extends Filter {

    final DishSearchAdapter adapter;
    
    DishSearchAdapter$2(DishSearchAdapter adapter1)
    {
        super();
        adapter = adapter1;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        final Filter.FilterResults filterResults = new Filter.FilterResults();
        if (constraint != null) {

            final String query = adapter.query = constraint.toString().trim();
            List<Object> filteredItems = new ArrayList<Object>();

            // By query length: empty clears the list, one or two characters give no results
            // without a search, and three or more run the search. For example, "ab" yields count
            // 0, while "abc" calls searchDishes.
            if(query.length() == 0){
                adapter.activity.runOnUiThread(new DishSearchAdapter$2$1(this));
            }
            if(query.length() > 2){						
                filteredItems.addAll(DishSearchAdapter.searchDishes(adapter, query));
            }
            final List filterList = new ArrayList<Object>(filteredItems);
            filterResults.values = filterList;
            filterResults.count = filterList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        String t = contraint.toString().trim();
        // performFiltering set adapter.query to the newest trimmed query, so results from an older
        // request whose text no longer matches are ignored.
        if (t.equals(adapter.query)) {
            synchronized (adapter.lock) {
                if((results != null) && (results.count > 0)) {		

                    adapter.clear();

                    ArrayList<Dish> arrayListDish = new ArrayList<Dish>((ArrayList<Dish>)results.values);
                    adapter.addAll(arrayListDish);

                    if(adapter.loadListener != null)
                        adapter.loadListener.onLoadResult(DishSearchAdapter$LoadResult.SUCCESS);

                } else {
                    adapter.notifyDataSetInvalidated();

                    // With zero results and a non-empty query, NO_ITEMS is sent unless the last
                    // search failed. A one- or two-character query runs no search, so loadResult
                    // still holds the previous search's outcome.
                    if(!adapter.query.isEmpty() && adapter.loadResult != DishSearchAdapter$LoadResult.NO_INTERNET && (results == null || (results != null && results.count == 0))){
                        if(adapter.loadListener != null)
                            adapter.loadListener.onLoadResult(DishSearchAdapter$LoadResult.NO_ITEMS);
                    }
                }
            }

            if(adapter.loadListener != null) {
                if(adapter.loadListener != null) {
                    // An empty query reports SUCCESS so the list view is shown again. A failed
                    // search reports NO_INTERNET after the list is invalidated.
                    if(adapter.query.isEmpty()) {
                        if(adapter.loadListener != null)
                            adapter.loadListener.onLoadResult(DishSearchAdapter$LoadResult.SUCCESS);
                    } else if(adapter.loadResult == DishSearchAdapter$LoadResult.NO_INTERNET) {
                        if(adapter.loadListener != null)
                            adapter.loadListener.onLoadResult(DishSearchAdapter$LoadResult.NO_INTERNET);
                    }
                }
            }
        }
    }
}
