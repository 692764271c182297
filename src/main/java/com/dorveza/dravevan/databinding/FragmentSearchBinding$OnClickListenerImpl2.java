/*
 * Forwards each view click, along with the clicked view, to the stored view model's
 * onRetryClicked.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel;

public class FragmentSearchBinding$OnClickListenerImpl2 implements View.OnClickListener{
        private SearchFragmentViewModel viewModel;
        /**
         * Reassigning the view model keeps one listener instance alive across view models; a null
         * argument yields null instead of this.
         */
        public FragmentSearchBinding$OnClickListenerImpl2 setViewModel(SearchFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onRetryClicked(view);
        }
    }
