/*
 * Passes a click on to MoodItemViewModel.onRemoveClicked. setValue stores the model and returns
 * null instead of itself when the model is null, so no listener is handed out.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemViewModel;

public class RowMenuItemBinding$OnClickListenerImpl2 implements View.OnClickListener{
    private MoodItemViewModel value;
    public RowMenuItemBinding$OnClickListenerImpl2 setValue(MoodItemViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.value.onRemoveClicked(arg0);
    }
}
