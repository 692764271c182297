/*
 * Opens an item details screen when an item emitted by the items stream is tapped, tagging it with
 * the current query as its source.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

import rx.functions.Action1;

class SearchFragment$3 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$3(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        // The emission must be an Item, or null, for the cast to succeed.
        onItemClick((Item) o);
    }

    public void onItemClick(Item item) {
        HashMap<String, String> extraPropsMap = new HashMap<>();
        extraPropsMap.put("source_id", fragment.viewModel.query.get());
        // The title is the fixed dish details string rather than the item's name. The third flag
        // is false here, whereas the suggestion path passes true.
        ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(
                item.getItemId()
                , fragment.mainActivity.getString(R.string.dish_details)
                , false
                , false
                , QuantityModifyHandler.Source.SEARCH_RESULT
                , extraPropsMap);
        fragment.mainActivity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

}
