/*
 * A base RecyclerView adapter fed by an Rx stream of view-model lists. The constructor subscribes,
 * and each emitted list replaces the current one and calls onDataChanged, which each subclass
 * implements. The view type of a row is the layout resource that getViewTypeMap gives for that
 * view model's class. That layout is inflated, bound with data binding and given its view model on
 * bind. unsubscribeAll ends the updates.
 */
package com.dorveza.dravevan.widgets;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public abstract class DataBindingRecyclerViewAdapter extends RecyclerView.Adapter {

    protected List<ViewModel> viewModels;
    protected final List<Subscription> subscriptions = new ArrayList<>();

    public DataBindingRecyclerViewAdapter(Observable<List<ViewModel>> posts) {
        super();
        // The subscription is kept so that unsubscribeAll can stop updates later.
        subscriptions.add(posts.subscribe(new DataBindingRecyclerViewAdapter$1(this)));
    }

    public abstract Map<Class, Integer> getViewTypeMap();

    public abstract void onDataChanged();

    public DataBindingRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;

        // The viewType value is used directly as a layout resource id, because getItemViewType
        // returns the map's values.
        view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new DataBindingRecyclerViewHolder(DataBindingUtil.bind(view));
    }

    public void bindHolder(DataBindingRecyclerViewHolder holder, int position) {
        // 79 is the generated binding variable id of the view model
        holder.getBinding().setVariable(79, viewModels.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // Every view model class in the list needs an entry in the map; a missing one makes get
        // return null, and unboxing it throws a NullPointerException.
        return getViewTypeMap().get(viewModels.get(position).getClass());
    }

    @Override
    public int getItemCount() {
        // The list stays null until the first emission, so the count is 0 until then.
        return (viewModels == null) ? 0 : viewModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DataBindingRecyclerViewHolder)holder, position);
    }

    public void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }
}
