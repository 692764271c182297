/*
 * Turns a view click into a call to the view model's onInfoClick(). The binding keeps one instance
 * and points it at each new model, so the instance is reused across binds.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel;

public class MoodItemDetailsBinding$OnClickListenerImpl implements View.OnClickListener{
    private ItemDetailsViewModel viewModel;
    public com.dorveza.dravevan.databinding.MoodItemDetailsBinding$OnClickListenerImpl setViewModel(ItemDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        // Returns null for a null model, so a binding that assigns this result attaches no
        // listener, not one that would fail on click.
        return viewModel == null ? null : this;
    }
    @Override
    public void onClick(View arg0) { 
        // Passes the clicked view through unchanged. A click before any non-null model was set
        // would dereference null here.
        this.viewModel.onInfoClick(arg0); 
    }
}
