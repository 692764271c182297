/*
 * Feeds a RecyclerView one row per order item plus one trailing row for adding a new item. The
 * position decides the row type, and the type decides which layout and holder are created. Binding
 * wraps each item in a new OrderItemViewModel that carries the shared item list, the update
 * listener and the row's position.
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.dao.OrderItem;
import com.ionicframework.mychef720363.R;

public class HomeMadeCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewTypeItem = 0;
    private final int viewTypeNewItem = 1;
    private HomeMadeOrderItem<OrderItem> orderItems;
    private OrderItemViewModel.ItemUpdateListener itemUpdateListener;

    /**
     * This field is static, so it is shared by every adapter instance and replaced each time an
     * adapter is constructed.
     */
    static HomeMadeCartAdapter$AddNewItemClickListener addNewItemListener;

    public HomeMadeCartAdapter(HomeMadeOrderItem<OrderItem> orderItems,
                               OrderItemViewModel.ItemUpdateListener listener,
                               HomeMadeCartAdapter$AddNewItemClickListener adListener) {
        this.orderItems = orderItems;
        itemUpdateListener = listener;
        this.addNewItemListener = adListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are item rows and position 3, equal to the count, is the
        // add row. With no items, position 0 is the add row.
        if (position == orderItems.getCount()) {
            return viewTypeNewItem;
        } else {
            return viewTypeItem;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case viewTypeItem:
                // Create a new view.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_homemade_cart, parent, false);
                vh = new HomeMadeCartAdapter$CartItemHolder(itemView);
                break;
            case viewTypeNewItem:
            // Any unknown type also falls through to the add row.
            default:
                View newItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_home_made_cart_add_new_item, parent, false);
                vh = new HomeMadeCartAdapter$NewItemHolder(newItemView);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row carries no data, so only item holders are bound.
        if (holder instanceof HomeMadeCartAdapter$CartItemHolder) {
            OrderItemViewModel vm = new OrderItemViewModel(orderItems.getItem(position),
                    orderItems,
                    itemUpdateListener, position);
            // binding variable id of the item view model
            ((HomeMadeCartAdapter$CartItemHolder) holder).getBinding().setVariable(33, vm);
            ((HomeMadeCartAdapter$CartItemHolder) holder).getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        // The +1 makes room for the add row, so the list is never empty, even with zero order
        // items.
        return orderItems.getCount() + 1;
    }
}
