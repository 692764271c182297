/*
 * Caches one gift row's child views, found once at inflation, so recycled rows skip findViewById.
 */
package com.dorveza.dravevan.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
    ImageView image;
    ImageView vegType;
    TextView name;
    TextView description;
    TextView price;
    TextView count;
    TextView availability;
    View addButton;
}
