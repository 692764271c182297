package com.dorveza.dravevan.homemade;

import android.view.View;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;

/**
 * Receives row actions from MenuItemViewModel. Each callback passes along the row's binding or
 * item.
 */
public interface MenuItemViewModel$MenuItemVMEventListener {

    void onAddClicked(View view, HomemadeMenuItemBinding binding);

    void onItemClicked(Item item);

    void onSlotClicked(Item item, long stock);

    void onPlusClicked(View view, HomemadeMenuItemBinding binding);

    void onMinusClicked(View view, HomemadeMenuItemBinding binding);

    void onInfoClicked(View view, HomemadeMenuItemBinding binding);
}
