/*
 * Recycler adapter for the search list that maps each view model class to its row layout. It
 * builds the nested horizontal mood list before the shared binding step and redraws everything
 * whenever its source emits.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.commonviewmodel.SeparatorViewModel;
import com.dorveza.dravevan.databinding.ItemMoodMenuSearchBinding;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.MoodAdapter;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchAdapter extends DataBindingRecyclerViewAdapter {

    /**
     * The observable supplies the full list of row view models that the base adapter renders.
     */
    public SearchAdapter(Observable<List<ViewModel>> observable) {
        super(observable);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // Each class gets its own entry, including RestaurantHeaderViewModel, which reuses the
        // plain header layout. Adding a new row view model needs an entry here.
        Map<Class, Integer> map = new HashMap<>();
        map.put(WordSuggestionViewModel.class, R.layout.row_word_suggestion);
        map.put(SeparatorViewModel.class, R.layout.separator);
        map.put(ItemSuggestionViewModel.class, R.layout.row_item_suggestion);
        map.put(RestaurantSuggestionViewModel.class, R.layout.row_restaurant_suggestion);
        map.put(RestaurantSearchViewModel.class, R.layout.row_restaurant_search);
        map.put(DecisionAnchorViewModel.class, R.layout.item_mood_menu_search);
        map.put(HeaderViewModel.class, R.layout.row_header_search);
        map.put(RestaurantHeaderViewModel.class, R.layout.row_header_search);
        map.put(DishViewModel.class, R.layout.row_item_search);
        return map;
    }

    @Override
    public void bindHolder(DataBindingRecyclerViewHolder holder, int position) {
        // Only mood rows need extra setup; every other row goes straight to the base binding.
        if (holder.getBinding() instanceof ItemMoodMenuSearchBinding) {
            ItemMoodMenuSearchBinding b = (ItemMoodMenuSearchBinding) holder.getBinding();
            Context context = b.getRoot().getContext();
            // A recycled holder keeps its layout manager and decorations, so this runs once per
            // holder. Running it again on rebind would stack another spacing decoration.
            if (b.itemsList.getLayoutManager() == null) {
                b.itemsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // A value of -1 is passed for the top and bottom spacing arguments; only the left
                // and right spacing use dimension resources.
                b.itemsList.addItemDecoration(new SpacingItemDecoration(
                        context.getResources().getDimension(R.dimen.d_margin_cards_search_left_first), -1,
                        context.getResources().getDimension(R.dimen.d_margin_cards_dishes_right), -1));
            }
            // A fresh MoodAdapter is attached on every bind, so the nested list always shows the
            // mood view model now at this position.
            b.itemsList.setAdapter(new MoodAdapter(context, (DecisionAnchorViewModel)viewModels.get(position)));
        }
        super.bindHolder(holder, position);
    }

    @Override
    public void onDataChanged() {
        // Redraws the whole list instead of computing which rows changed.
        notifyDataSetChanged();
    }
}
