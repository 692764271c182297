/*
 * Click handler that forwards the clicked view to the stored TagSelectionViewModel's
 * confirmSelection.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.tags.TagSelectionViewModel;

public class FragmentTagSelectionBinding$OnClickListenerImpl implements View.OnClickListener{
        private TagSelectionViewModel viewModel;
        public FragmentTagSelectionBinding$OnClickListenerImpl setViewModel(TagSelectionViewModel value) {
            this.viewModel = value;
            // Returning null for a null model lets the caller clear the click listener instead of
            // installing one.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.confirmSelection(arg0);
        }
    }
