/*
 * Feeds a RecyclerView from a list of view models, choosing each row's layout by model class: item
 * models get row_menu_item and add-on models get row_explore_addons. Each bind sets the model on
 * the row binding. Add-on rows also get a horizontal list of the model's dishes. Its scroll offset
 * is saved into the model when scrolling stops and replayed on the next bind, so the row keeps its
 * place when its view is reused.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.databinding.RowExploreAddonsBinding;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MoodItemAdapter extends DataBindingRecyclerViewAdapter {
    /**
     * Tied to the thread that creates the adapter and used to defer the scroll restore until after
     * the nested list lays out.
     */
    private final Handler handler = new Handler();
    public MoodItemAdapter(Observable<List<ViewModel>> modelsObservable) {
        super(modelsObservable);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // Maps each model class to its row layout.
        Map<Class, Integer> classLayoutMap = new HashMap<>();
        classLayoutMap.put(MoodItemViewModel.class, R.layout.row_menu_item);
        classLayoutMap.put(AddOnViewModel.class, R.layout.row_explore_addons);
        return classLayoutMap;
    }

    @Override
    public void bindHolder(DataBindingRecyclerViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(79, viewModels.get(position));
        Context context = binding.getRoot().getContext();
        if(binding instanceof RowExploreAddonsBinding){
            final AddOnViewModel model = (AddOnViewModel)viewModels.get(position);
            // A new inner adapter is built on every bind, so the list starts at offset zero and
            // the saved offset below is applied as a relative scroll.
            DailyMenuItemAdapter adapter = new DailyMenuItemAdapter(model.getDishes());

            final RowExploreAddonsBinding exploreAddonsBinding = (RowExploreAddonsBinding) binding;
            // The layout manager and spacing decoration are added once per view; adding the
            // decoration on every bind would stack the spacing.
            if (exploreAddonsBinding.recyclerView.getLayoutManager() == null) {
                exploreAddonsBinding.recyclerView.setLayoutManager(
                        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                exploreAddonsBinding.recyclerView.addItemDecoration(
                        new SpacingItemDecoration(
                                context.getResources().getDimension(R.dimen.d_margin_cards_addons_left_first),
                                -1,
                                context.getResources().getDimension(R.dimen.d_margin_cards_dishes_right),
                                -1));
            }
            exploreAddonsBinding.recyclerView.setAdapter(adapter);
            // remember the horizontal scroll offset once scrolling stops
            exploreAddonsBinding.recyclerView.clearOnScrollListeners();
            // Earlier listeners are cleared first so a reused row does not keep writing offsets
            // into the model it showed before.
            exploreAddonsBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState){
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Only the idle state stores the offset, so the model holds where the
                            // list came to rest.
                            model.setPosition(exploreAddonsBinding.recyclerView.computeHorizontalScrollOffset());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // Posted so the scroll runs after the new adapter has laid out its children; scrolling
            // from zero by a saved offset of 300 puts the list back 300 pixels in.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    exploreAddonsBinding.recyclerView.scrollBy(model.getPosition(),0);
                }
            });

        }
        // Applies the bindings now rather than on the next frame, so the row is measured with its
        // new model.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public void onDataChanged() {
        // Any data change rebinds every row.
        notifyDataSetChanged();
    }
}
