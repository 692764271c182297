/*
 * Routes a tapped search suggestion. Restaurant suggestions open that restaurant, and item
 * suggestions open an item details screen tagged with the current query.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.HashMap;

import rx.functions.Action1;

class SearchFragment$2 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$2(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onSuggestionClick((Suggestion)o);
    }

    public void onSuggestionClick(Suggestion suggestion) {
        // Suggestions that are neither restaurant nor item suggestions are ignored.
        if(suggestion instanceof RestaurantSuggestion) {
            RestaurantSuggestion rs = (RestaurantSuggestion) suggestion;
            fragment.mainActivity.selectRestaurant(rs.id, rs.name);
        } else if(suggestion instanceof ItemSuggestion) {
            ItemSuggestion is = (ItemSuggestion) suggestion;
            HashMap<String, String> extraPropsMap = new HashMap<>();
            // The query text at the moment of the click is recorded as source_id.
            extraPropsMap.put("source_id", fragment.viewModel.query.get());
            // The item's own name is passed as the title, unlike a plain item tap, which passes a
            // fixed dish details string.
            ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(
                    is.itemId
                    , is.itemName
                    , true
                    , false
                    , QuantityModifyHandler.Source.SEARCH_RESULT
                    , extraPropsMap);
            fragment.mainActivity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        }
    }

}
