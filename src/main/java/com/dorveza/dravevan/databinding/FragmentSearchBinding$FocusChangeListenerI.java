/*
 * Passes each focus change reported by the search widget on to the stored view model's
 * onFocusChanged.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

public class FragmentSearchBinding$FocusChangeListenerI implements SearchRelativeLayout.FocusChangeListener{
        private SearchFragmentViewModel viewModel;
        /**
         * Stores the view model and returns this, or null for a null view model, so the caller
         * ends up with no listener to set.
         */
        public FragmentSearchBinding$FocusChangeListenerI setViewModel(SearchFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onFocusChanged(boolean hasFocus) {
            this.viewModel.onFocusChanged(hasFocus);
        }
    }
