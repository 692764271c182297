/*
 * Callback that the slot adapter fires when the first slot is chosen.
 */
package com.dorveza.dravevan.homemade;

public interface HomeMadeCartTimeSlotAdapter$TimeSlotSelectedListener {
    void onTimeSlotSelected();
}
