/*
 * Shows the computed delivery slots as rows and turns the selected one back into numbers for
 * proceed(). The selected index is kept in the shared CartManager, so it outlives both the adapter
 * and the fragment. The constructor clears it to -1 when it no longer fits the slot list, and the
 * holders update it on each tap. The listener is held in a static field and replaced by each new
 * adapter.
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.CartManager;
import com.ionicframework.mychef720363.R;

import java.util.List;

/**
 * Adapter for the horizontal list of delivery slots. Selection is stored as the cart manager's
 * selected slot index, not inside the adapter.
 */
public class HomeMadeCartTimeSlotAdapter extends RecyclerView.Adapter {

    /**
     * Static so that holders can reach it without a reference to the fragment. Each constructor
     * overwrites it.
     */
    static HomeMadeCartTimeSlotAdapter$TimeSlotSelectedListener selectionListener;
    final CartManager cartManager;
    private List<String[]> timeSlots;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimeSlot((HomeMadeCartTimeSlotAdapter$BindingHolder) holder, position);
    }

    public HomeMadeCartTimeSlotAdapter(List<String[]> timeSlots, HomeMadeCartTimeSlotAdapter$TimeSlotSelectedListener timeSlotSelectedListener) {
        this.timeSlots = timeSlots;
        this.cartManager = AppDataManager.getInstance().getCartManager();
        // An index at or beyond the new slot count is reset to -1. For example, an index of 5 with
        // only 3 slots left after the notice cut is reset.
        if (cartManager.getSelectedSlotIndex() >= this.timeSlots.size() || cartManager.getSelectedSlotIndex() == -1) {
            cartManager.setSelectedSlotIndex(-1);
        }
        selectionListener = timeSlotSelectedListener;
    }

    public HomeMadeCartTimeSlotAdapter$BindingHolder createBindingHolder(ViewGroup parent, int viewType) {
        HomeMadeCartTimeSlotAdapter$BindingHolder holder;
        // The view type is the position, so the last slot gets its own layout
        if (viewType < this.timeSlots.size() - 1) {
            holder = new HomeMadeCartTimeSlotAdapter$BindingHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_slot, parent, false));
        } else {
            holder = new HomeMadeCartTimeSlotAdapter$BindingHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_delivery_slot, parent, false));
        }
        return holder;
    }

    public void bindTimeSlot(HomeMadeCartTimeSlotAdapter$BindingHolder holder, int position) {
        boolean selected = false;
        if (position == this.cartManager.getSelectedSlotIndex()) {
            selected = true;
        }
        // A new view model is built on each bind, carrying the slot strings and whether this row
        // is the selected one.
        TimeSlotViewModel viewModel = new TimeSlotViewModel(this.timeSlots.get(position), selected);
        holder.getBinding().setVariable(59, viewModel);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.timeSlots.size();
    }

    /**
     * These getters need a slot to be selected. With an index of -1, get() throws.
     */
    public int getStartHour() {
        // The strings come from String.valueOf(int) in buildTimeSlots(), so parseInt reads them
        // back exactly.
        return Integer.parseInt(this.timeSlots.get(this.cartManager.getSelectedSlotIndex())[0]);
    }

    public int getStartMinute() {
        return Integer.parseInt(this.timeSlots.get(this.cartManager.getSelectedSlotIndex())[1]);
    }

    public int getEndHour() {
        return Integer.parseInt(this.timeSlots.get(this.cartManager.getSelectedSlotIndex())[2]);
    }

    public int getEndMinute() {
        return Integer.parseInt(this.timeSlots.get(this.cartManager.getSelectedSlotIndex())[3]);
    }

    public int getStartMeridiem() {
        // Only the end's meridiem is stored for each slot, so this returns the end's AM/PM as
        // well.
        return parseMeridiem(this.timeSlots.get(this.cartManager.getSelectedSlotIndex())[4]);
    }

    private int parseMeridiem(String meridiemString) {
        // Any text other than exactly "am" counts as PM. The values 0 and 1 match Calendar.AM and
        // Calendar.PM for the set() calls in proceed().
        if (meridiemString.equals("am")) {
            return 0;
        }
        return 1;
    }
}
