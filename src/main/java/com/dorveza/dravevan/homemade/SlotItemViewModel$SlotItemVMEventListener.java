package com.dorveza.dravevan.homemade;

import android.view.View;

import com.dorveza.dravevan.dao.Timing;

/**
 * Called when a slot is tapped, with its timing.
 */
public interface SlotItemViewModel$SlotItemVMEventListener {

    void onSlotClicked(android.view.View view, Timing timing);

}
