/*
 * Turns the search widget's search-click callback, which carries no argument, into a call to the
 * view model's submitSearch.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

public class FragmentSearchBinding$SearchClickListenerI implements SearchRelativeLayout.SearchClickListener{
        private SearchFragmentViewModel viewModel;
        /**
         * Returns this only for a non-null view model, so the binding can chain the result
         * straight into the widget setter.
         */
        public FragmentSearchBinding$SearchClickListenerI setViewModel(SearchFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onSearchClicked() {
            this.viewModel.submitSearch();
        }
    }
