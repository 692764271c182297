/*
 * View holder for a slot row that also handles taps. A tap on a new position stores it as the cart
 * manager's selected index and redraws both the old and new rows, so the selection mark moves. A
 * tap on the row that is already selected does nothing.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeMadeCartTimeSlotAdapter$BindingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final HomeMadeCartTimeSlotAdapter timeSlotAdapter;
    private ViewDataBinding binding;

    public HomeMadeCartTimeSlotAdapter$BindingHolder(HomeMadeCartTimeSlotAdapter adapter, View itemView) {
        super(itemView);
        this.timeSlotAdapter = adapter;
        itemView.setOnClickListener(this);
        // bindTimeSlot() later gives this binding its view model.
        this.binding = DataBindingUtil.bind(itemView);
    }

    public ViewDataBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (this.timeSlotAdapter.cartManager.getSelectedSlotIndex() != position) {
            if (this.timeSlotAdapter.cartManager.getSelectedSlotIndex() != -1) {
                // The old index is read before it is overwritten, so its row can be redrawn as
                // unselected.
                int temp = this.timeSlotAdapter.cartManager.getSelectedSlotIndex();
                this.timeSlotAdapter.cartManager.setSelectedSlotIndex(position);
                this.timeSlotAdapter.notifyItemChanged(temp);
            } else {
                // The listener is notified only on the first selection, when the index is -1. This
                // is what enables proceed.
                HomeMadeCartTimeSlotAdapter.selectionListener.onTimeSlotSelected();
            }
            this.timeSlotAdapter.cartManager.setSelectedSlotIndex(position);
            // The index is re-read from the cart manager, which now holds this position, so the
            // tapped row is redrawn as selected.
            this.timeSlotAdapter.notifyItemChanged(this.timeSlotAdapter.cartManager.getSelectedSlotIndex());
        }
    }
}
