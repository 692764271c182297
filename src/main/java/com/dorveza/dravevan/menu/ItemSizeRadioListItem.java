/*
 * Caches one size row's three views in the row's tag for reuse.
 */
package com.dorveza.dravevan.menu;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemSizeRadioListItem {
    TextView name;
    TextView price;
    CheckBox checkBox;
}
