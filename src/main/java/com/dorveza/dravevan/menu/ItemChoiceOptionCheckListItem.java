/*
 * Holds one option row's checkbox, name and price views for reuse.
 */
package com.dorveza.dravevan.menu;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemChoiceOptionCheckListItem {
    CheckBox checkBox;
    TextView nameView;
    TextView priceView;
}
