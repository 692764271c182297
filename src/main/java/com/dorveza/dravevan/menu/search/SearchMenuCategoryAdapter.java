/*
 * Feeds a stream of row view models to a RecyclerView. Only SearchCategoryItemVM is mapped to a
 * layout, the search item row.
 */
package com.dorveza.dravevan.menu.search;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchMenuCategoryAdapter extends DataBindingRecyclerViewAdapter
{
    public SearchMenuCategoryAdapter(Observable<List<ViewModel>> dataSource)
    {
        super(dataSource);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap()
    {
        // A new map is built on every call. A ViewModel of any other class has no entry here.
        Map<Class, Integer> map = new HashMap<>();
        map.put(SearchCategoryItemVM.class, R.layout.row_menu_search_item);
        return map;
    }

    @Override
    public void onDataChanged()
    {
        // Every new list redraws all rows, with no per-item change tracking.
        notifyDataSetChanged();
    }
}
