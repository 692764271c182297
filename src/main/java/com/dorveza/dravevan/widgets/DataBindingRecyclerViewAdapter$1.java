/*
 * An Rx callback tied to one adapter: each list the observable emits replaces the adapter's view
 * models and then runs the subclass's onDataChanged hook.
 */
package com.dorveza.dravevan.widgets;

import com.dorveza.dravevan.cart.ViewModel;

import java.util.List;

import rx.functions.Action1;

class DataBindingRecyclerViewAdapter$1 implements Action1{

    final DataBindingRecyclerViewAdapter adapter;

    DataBindingRecyclerViewAdapter$1(final DataBindingRecyclerViewAdapter dataBindingRecyclerViewAdapter){
        adapter = dataBindingRecyclerViewAdapter;
    }

    @Override
    public void call(Object obj){
        // The raw Action1 receives an Object, so the cast assumes every emission is a list.
        updateItems((List)obj);
    }

    public void updateItems(final List<ViewModel> posts){
        adapter.viewModels = posts;
        adapter.onDataChanged();
    }
}
