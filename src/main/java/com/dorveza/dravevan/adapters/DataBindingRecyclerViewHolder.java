/*
 * Wraps a data-binding object as a RecyclerView row holder: the binding's root view goes to the
 * base class, and the binding is kept so callers can reach it later.
 */
package com.dorveza.dravevan.adapters;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class DataBindingRecyclerViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder
{
    private T binding;

    public DataBindingRecyclerViewHolder(T binding)
    {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding()
    {
        return binding;
    }

}
