/*
 * Forwards each click to the word suggestion view model's onClick; setViewModel re-points the
 * listener and returns null for a null view model, so the binding clears the row's click handler.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.magicalfridge.search.WordSuggestionViewModel;

public class RowWordSuggestionBinding$OnClickListenerImpl implements android.view.View.OnClickListener{
    private WordSuggestionViewModel viewModel;
    public RowWordSuggestionBinding$OnClickListenerImpl setViewModel(WordSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        return viewModel == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) { 
     viewModel.onClick(arg0); 
    }
}
