/*
 * Passes a click on to MoodItemViewModel.onAddClicked. setValue stores the model and returns null
 * instead of itself when the model is null, so no listener is handed out.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemViewModel;

public class RowMenuItemBinding$OnClickListenerImpl4 implements View.OnClickListener{
    private MoodItemViewModel value;
    public RowMenuItemBinding$OnClickListenerImpl4 setValue(MoodItemViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.value.onAddClicked(arg0);
    }
}
