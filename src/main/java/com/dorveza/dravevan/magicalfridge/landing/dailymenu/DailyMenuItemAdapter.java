/*
 * Feeds a RecyclerView with one item_today row per dish view model, handing each row its dish
 * through data binding. The dish list is either given once to the constructor or replaced every
 * time a given observable emits, and each replacement redraws all rows. The RecyclerView callbacks
 * delegate to the public createItemHolder and bindItem. getItemCount reads whatever list is
 * current on each call.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class DailyMenuItemAdapter extends RecyclerView.Adapter {
    private Context context;
    List<DishViewModel> dishes;
    private List<Subscription> subscriptions = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns what createItemHolder
        // builds, which is always a DataBindingRecyclerViewHolder.
        bindItem((DataBindingRecyclerViewHolder) holder, position);
    }

    public DailyMenuItemAdapter(List<DishViewModel> dishes) {
        setDishes(dishes);
    }

    /**
     * The callback runs on whichever thread the observable emits on, and RecyclerView expects
     * adapter changes on the main thread. The subscription is kept in subscriptions.
     */
    public DailyMenuItemAdapter(Observable<List<DishViewModel>> dishes) {
        subscriptions.add(dishes.subscribe(new Action1<List<DishViewModel>>() {
            @Override
            public void call(List<DishViewModel> dishes) {
                updateDishes(dishes);
            }

            private void updateDishes(List<DishViewModel> dishes) {
                // The qualified outer field is needed because the parameter named dishes shadows
                // it inside the inner class.
                DailyMenuItemAdapter.this.dishes = dishes;
                notifyDataSetChanged();
            }
        }));
    }

    /**
     * Sets the list without notifying the RecyclerView, so a caller that swaps the list after rows
     * are shown must notify the adapter itself.
     */
    public void setDishes(List<DishViewModel> dishes)
    {
        this.dishes = dishes;
    }

    public DataBindingRecyclerViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to RecyclerView.
        View view = inflater.inflate(R.layout.item_today, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(view);

        return new DataBindingRecyclerViewHolder<>(binding);
    }

    public void bindItem(DataBindingRecyclerViewHolder holder, int index) {

        // index is a RecyclerView position, so it lies within the size last reported by
        // getItemCount.
        DishViewModel itemViewModel = dishes.get(index);
        holder.getBinding().setVariable(79, itemViewModel);
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }
}
