/*
 * Click handler that forwards the tapped view to the stored HeartViewModel's onHeartTap.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.tags.HeartViewModel;

public class HeartFragmentBinding$OnClickListenerImpl implements View.OnClickListener{
        private HeartViewModel viewModel;
        public HeartFragmentBinding$OnClickListenerImpl setViewModel(HeartViewModel value) {
            this.viewModel = value;
            // Returning null for a null model lets the caller clear the root's click listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onHeartTap(arg0);
        }
    }
