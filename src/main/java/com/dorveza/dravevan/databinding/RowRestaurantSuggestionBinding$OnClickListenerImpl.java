/*
 * Forwards each click to the suggestion view model's onClick; setViewModel re-points the listener
 * and returns null for a null view model, so the binding clears the row's click handler.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestionViewModel;

public class RowRestaurantSuggestionBinding$OnClickListenerImpl implements android.view.View.OnClickListener{
    private RestaurantSuggestionViewModel viewModel;
    public RowRestaurantSuggestionBinding$OnClickListenerImpl setViewModel(RestaurantSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        return viewModel == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) { 
     viewModel.onClick(arg0); 
    }
}
