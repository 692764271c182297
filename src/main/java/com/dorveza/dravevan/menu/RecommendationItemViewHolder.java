/*
 * Row holder for a recommended item; its own inject call binds the inherited menu-item views as
 * well as the sub-category view.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecommendationItemViewHolder extends MenuItemViewHolder {
    protected TextView subCategory;

    public RecommendationItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
