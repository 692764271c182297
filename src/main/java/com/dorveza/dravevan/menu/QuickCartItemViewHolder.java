/*
 * Holds the views of one quick-cart item row; the constructor has ButterKnife fill every field
 * from the given item view, so all fields are set once construction returns.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class QuickCartItemViewHolder {
    protected TextView itemName;

    protected TextView itemSummary;

    protected TextView itemPrice;

    protected TextView itemQuantity;

    protected View incrementLayout;

    protected View decrementLayout;

    protected View addItemOverlay;

    protected ImageView vegTypeImage;

    protected Button customizeButton;

    public QuickCartItemViewHolder(View itemView) {
        ButterKnife.inject(this, itemView);
    }
}
