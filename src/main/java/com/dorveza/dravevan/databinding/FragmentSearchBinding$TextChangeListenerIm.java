/*
 * Forwards each text change from the search widget, as a String, to the stored view model's
 * onTextChanged.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

public class FragmentSearchBinding$TextChangeListenerIm implements SearchRelativeLayout.TextChangeListener{
        private SearchFragmentViewModel viewModel;
        /**
         * The result is null when the view model is null, which the binding passes to the widget
         * as no listener.
         */
        public FragmentSearchBinding$TextChangeListenerIm setViewModel(SearchFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onTextChanged(String text) {
            this.viewModel.onTextChanged(text);
        }
    }
