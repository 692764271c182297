/*
 * Caches one cuisine row's checkbox and name views so a recycled row needs no further view
 * lookups.
 */
package com.dorveza.dravevan.filters;

import android.widget.CheckBox;
import android.widget.TextView;

class CuisineTagListAdapter$CuisineItemViewHolder {
   final CuisineTagListAdapter adapter;
   CheckBox checkBox;
   TextView nameView;

   CuisineTagListAdapter$CuisineItemViewHolder(CuisineTagListAdapter adapter) {
      this.adapter = adapter;
   }
}
