/*
 * Forwards each click to the held TagViewModel's onClick; setViewModel returns null for a null
 * model, so ItemTagBinding can clear the click listener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.tags.TagViewModel;

public class ItemTagBinding$OnClickListenerImpl implements View.OnClickListener {
    private TagViewModel viewModel;

    public ItemTagBinding$OnClickListenerImpl setViewModel(TagViewModel value) {
        this.viewModel = value;
        return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
        this.viewModel.onClick(view);
    }
}
