/*
 * Holds one inflated menu-row binding, using its root layout as the item view, plus the owning
 * adapter.
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;

public class MenuListAdapter$BindingHolder extends RecyclerView.ViewHolder {
    final MenuListAdapter adapter;
    HomemadeMenuItemBinding binding;


    public MenuListAdapter$BindingHolder(MenuListAdapter adapter, HomemadeMenuItemBinding binding) {
        super(binding.rootLayout);
        this.adapter = adapter;
        this.binding = binding;
    }
}
