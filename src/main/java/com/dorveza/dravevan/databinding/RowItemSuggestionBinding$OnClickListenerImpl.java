/*
 * Forwards a click to the held ItemSuggestionViewModel's onClick. setValue stores the model and
 * returns this, or null for a null model, so the row then gets no listener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.search.ItemSuggestionViewModel;

public class RowItemSuggestionBinding$OnClickListenerImpl implements View.OnClickListener{
    private ItemSuggestionViewModel viewModel;
    
    public RowItemSuggestionBinding$OnClickListenerImpl setValue(ItemSuggestionViewModel value) {
        this.viewModel = value;
        return value != null ? this : null;
    }

    @Override
    public void onClick(android.view.View view) {
        viewModel.onClick(view);
    }
}
