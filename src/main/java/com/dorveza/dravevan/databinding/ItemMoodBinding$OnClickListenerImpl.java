/*
 * Click listener that hands each click on a bound view to the onSelect method of the MoodViewModel
 * it holds.
 */
package com.dorveza.dravevan.databinding;

public class ItemMoodBinding$OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel value;
    public ItemMoodBinding$OnClickListenerImpl setValue(com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel value) {
        this.value = value;
        // Returns null for a null view model, so the caller installs no listener.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.value.onSelect(arg0);
    }
}
