/*
 * Holds one menu item row's views, which the constructor has ButterKnife fill by id through the
 * injector; that injector assigns the fields directly, so they must not be private.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class MenuItemViewHolder {
    protected TextView name;

    protected TextView price;

    protected TextView count;

    protected TextView description;

    protected ImageButton addButton;

    protected ImageButton subtractButton;

    protected ImageView vegTypeImage;

    protected TextView availabilityText;

    public MenuItemViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
