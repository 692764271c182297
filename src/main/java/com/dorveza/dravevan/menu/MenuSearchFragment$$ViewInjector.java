/*
 * Binds the search fragment's views by id after inflation and clears them again afterwards. inject
 * casts each found view to its field type and wires the back button to navigateBack. reset nulls
 * the four view fields so the fragment keeps no references to destroyed views.
 */
package com.dorveza.dravevan.menu;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

public class MenuSearchFragment$$ViewInjector {
   public static void inject(ButterKnife.Finder finder, MenuSearchFragment fragment, Object source) {
      fragment.searchText = (CustomEditText)finder.findRequiredView(source, R.id.et_search_text, "field \'mUserItemQueryText\'");
      fragment.listView = (ListView)finder.findRequiredView(source, R.id.item_listview, "field \'mMenuListView\'");
      fragment.errorLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_error, "field \'mNoItemLayout\'");
      fragment.searchLayout = (SearchRelativeLayout)finder.findRequiredView(source, R.id.srl_search, "field \'mSearchRelativeLayout\'");
      finder.<android.view.View>findRequiredView(source, R.id.ib_back, "method \'onClickItemQueryCancel\'").setOnClickListener(new MenuSearchFragment$$ViewInjector$1(fragment));
   }

   public static void reset(MenuSearchFragment fragment) {
      fragment.searchText = null;
      fragment.listView = null;
      fragment.errorLayout = null;
      fragment.searchLayout = null;
   }
}
