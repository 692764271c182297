/*
 * Caches one option row's three views in the row's tag, so getView can reuse them.
 */
package com.dorveza.dravevan.menu;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemChoiceOptionRadioListItem {
    TextView name;
    TextView price;
    CheckBox checkBox;
}
