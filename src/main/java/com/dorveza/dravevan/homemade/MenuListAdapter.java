/*
 * Feeds a RecyclerView with menu rows. The constructor reorders the items so those with positive
 * inventory come first. onCreateViewHolder inflates a row binding. Each bind builds a fresh
 * MenuItemViewModel for that position and hands it the shared listener. Binding is applied
 * immediately so the row shows correct values right away.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter
        extends RecyclerView.Adapter<MenuListAdapter$BindingHolder> {
    private List<Item> items = new ArrayList<>();
    private Context context;
    private MenuItemViewModel.MenuItemVMEventListener eventListener;

    public MenuListAdapter(Context context, List<Item> items,
                           MenuItemViewModel.MenuItemVMEventListener listener) {
        this.context = context;
        this.items.clear();
        this.items = sortByStock(items);
        this.eventListener = listener;
    }

    /**
     * Items with positive inventory are inserted at the front, so they end up in reverse input
     * order. Sold-out items and those without an inventory row keep their input order at the end.
     * Example: A(3), B(0), C(5) gives C, A, B.
     */
    private List<Item> sortByStock(List<Item> itemList) {
        List<Item> sortedList = new ArrayList<>();
        for (Item item : itemList) {
            ItemInventory inv = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(
                    item.getCheapestSize().getId()
            );
            if (inv != null) {
                if (inv.getInventoryCount() <= 0) {
                    sortedList.add(sortedList.size(), item);
                } else {
                    sortedList.add(0, item);
                }
            } else {
                sortedList.add(sortedList.size(), item);
            }
        }

        return sortedList;
    }

    @Override
    public MenuListAdapter$BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuListAdapter$BindingHolder createHolder(ViewGroup parent, int viewType) {
        HomemadeMenuItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.homemade_menu_item,
                parent,
                false
        );

        return new MenuListAdapter$BindingHolder(this, binding);
    }

    @Override
    public void onBindViewHolder(MenuListAdapter$BindingHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(MenuListAdapter$BindingHolder holder, int position) {
        HomemadeMenuItemBinding binding = holder.binding;
        binding.setModel(new MenuItemViewModel(
                context,
                items.get(position),
                eventListener,
                binding
        ));
        // Only the last position hides its separator.
        if (position == items.size() - 1) {
            binding.itemSeparator.setVisibility(View.GONE);
        }
        // Applies the new model now rather than on the next frame, so a recycled row never briefly
        // shows the previous item's values.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
