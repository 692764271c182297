/*
 * Holder for the add-new-item row, where the whole row is the click target. Each tap goes to the
 * listener held statically on HomeMadeCartAdapter, which is the one given to the most recently
 * constructed adapter.
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeMadeCartAdapter$NewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public HomeMadeCartAdapter$NewItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            HomeMadeCartAdapter.addNewItemListener.onAddNewItemClick();
        }
    }
