/*
 * Backs one time-slot entry, showing the Timing's formatted start and hours label and a visibility
 * that starts as GONE. The active flag is stored in the Timing's dirty flag, so the selection
 * lives on the shared Timing object. Clicks are forwarded with that Timing to the listener when
 * one is set.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.helpers.AppUtils;

public class SlotItemViewModel extends BaseObservable {

    Timing timing;
    SlotItemViewModel.SlotItemVMEventListener eventListener;
    private int visibility;
    private Context context;

    public SlotItemViewModel(Context context, Timing timing,
                             SlotItemViewModel.SlotItemVMEventListener listener) {
        this.context = context;
        this.timing = timing;
        this.eventListener = listener;
        this.visibility = View.GONE;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        notifyPropertyChanged(34);
    }

    public String getTimeText() {
        return AppUtils.formatDate(timing.getStart());
    }

    public String getSlotName() {
        return timing.getHoursLabel();
    }

    /**
     * Reads timing.isDirty, so other code setting that flag on the same Timing changes this row's
     * state too.
     */
    public boolean isActive() {
        return timing.isDirty();
    }

    public void setActive(boolean isActive) {
        timing.setDirty(isActive);
        notifyPropertyChanged(30);
    }

    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (eventListener != null) {
                    eventListener.onSlotClicked(button, timing);
                }
            }
        };
    }

    public interface SlotItemVMEventListener {

        void onSlotClicked(android.view.View view, Timing timing);

    }
}
